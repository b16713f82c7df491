package unnamed;

/**
 * callback is public and mutable, and stays null until assigned.
 */
public final class CursorQueryTask implements QueryTask {

    public DatabaseHost.QueryCallback callback;
}
