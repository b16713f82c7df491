/*
 * Single-method callback receiving a CallbackResult marked non-null.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public interface ResultCallback4 {

    void onResult(@RecentlyNonNull CallbackResult result);
}
