/*
 * Declares one callback that is handed a CancellableEmitter.
 */
package unnamed;

public interface Listener2 {
    void onEvent(CancellableEmitter emitter);
}
