/*
 * Binder interface through which a single result is delivered as a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback5 extends IInterface {
    void notifyResult(Bundle bundle);
}
