/*
 * Reports a session, whether it is active, and a count.
 */
package unnamed;

public interface SessionStatus {
    Session getSession();

    boolean isActive();

    int getCount();
}
