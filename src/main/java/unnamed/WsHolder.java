/*
 * Immutable holder for one WsSession, fixed at construction.
 */
package unnamed;

public final class WsHolder {
    public final WsSession ws;

    public WsHolder(WsSession ws) {
        this.ws = ws;
    }
}
