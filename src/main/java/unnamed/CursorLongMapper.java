/*
 * Reads one long from a cursor and pairs it with a fixed delta; as a reducer it adds that delta to
 * the earlier value.
 */
package unnamed;

import android.database.Cursor;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import kotlin.jvm.internal.Intrinsics;

public final class CursorLongMapper implements RowMapper, RowQueries.Reducer {
   public final long delta;

   public CursorLongMapper(long delta) {
      this.delta = delta;
   }

   @Override
   public Object map(Object obj) {
      long delta = this.delta;
      Cursor cursor = (Cursor) obj;
      QueryOptions defaults = RowQueries.defaults;
      // The cursor must hold a row after its current position; column 0 of that row supplies the
      // value.
      cursor.moveToNext();
      long value = cursor.getLong(0);
      return new ValuePair(value, delta);
   }

   @Override
   public Object reduce(Object first, Object second) {
      long delta = this.delta;
      Long old = (Long) first;
      Long unused = (Long) second;
      Object companion = CallRecordingConnectionManager.Companion;
      Intrinsics.checkNotNullParameter(old, "old");
      Intrinsics.checkNotNullParameter(unused, "$noName_1");
      // The second value is ignored: old 5 with delta 3 gives 8.
      return old + delta;
   }
}
