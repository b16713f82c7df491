/*
 * Mutable holder for a single Room query callback field, with no behavior of its own.
 */
package unnamed;

public final class CursorQueryTask {

    public androidx.room.RoomDatabase.QueryCallback callback;
}
