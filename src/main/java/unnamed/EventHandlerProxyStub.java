/*
 * Binder stub that unmarshals incoming transactions for the event-handler interface descriptor and
 * forwards them to the EventHandlerProxyImpl that this instance must also be.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventHandlerProxyStub extends SessionBase implements EventHandlerProxy {
    public EventHandlerProxyStub() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }
    @Override public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 reads two strings, a Bundle and a long in that order, then replies with no
        // exception; code 2 replies with the int from id().
        if (i == 1) {
            String readString = parcel.readString();
            String strb = parcel.readString();
            Bundle bundle = ParcelHelper.read(parcel, Bundle.CREATOR);
            long readLong = parcel.readLong();
            ((EventHandlerProxyImpl) this).onEvent(readString, strb, bundle, readLong);
        } else if (i != 2) {
            // Unknown codes return false, which leaves them unhandled.
            return false;
        } else {
            int id = ((EventHandlerProxyImpl) this).id();
            parcel2.writeNoException();
            parcel2.writeInt(id);
            return true;
        }
        parcel2.writeNoException();
        return true;
    }
}
