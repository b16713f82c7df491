/*
 * Pairs an IBinder with a descriptor string and returns that binder from the IInterface asBinder
 * method; both are set once in the constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class BinderWrapper implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderWrapper(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
