/*
 * Declares two boolean queries, readiness and connection, for implementers to answer.
 */
package unnamed;

public interface CallStatusCheck {
    boolean isReady();
    boolean isConnected();
}
