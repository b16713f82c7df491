/*
 * Binder stub that receives results from a remote caller and turns them into callback calls.
 * onTransact first gives codes above 16777215 to Binder's own handling and checks the interface
 * token for all other codes. It then dispatches on the code: code 1 is delivered to the callback,
 * eight other listed codes throw UnsupportedOperationException, and unknown codes return false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public class StatusCallbackStub extends Binder implements IInterface {
    /**
     * Registers this object under the descriptor str, which onTransact later checks incoming
     * interface tokens against.
     */
    public StatusCallbackStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean superResult = false;
        boolean result;
        if (code > 16777215) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the caller's interface token does not
            // match that descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            result = false;
        }
        // Only a transaction that Binder itself handled stops here; every other transaction
        // continues to the dispatch below.
        if (result) {
            return true;
        }
        // The cast requires the runtime object to be a ResultCallbackStub, and code 1 further
        // requires it to be a TaskResultCallback.
        ResultCallbackStub callbackStub = (ResultCallbackStub) this;
        boolean handled = true;
        switch (code) {
            // Status and then ResponseParcel must be read in the order the remote side wrote them,
            // and both reach the callback together as one StatusResponse.
            case 1:
                Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
                ResponseParcel response = ParcelHelper.readTypedObject(data, ResponseParcel.CREATOR);
                ((TaskResultCallback) callbackStub).callback.onResult(new StatusResponse(status, response));
                break;
            case 2:
                data.readString();
                throw new UnsupportedOperationException();
            case 3:
                Status status2 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                ParcelableDataBundle parcelableDataBundle = ParcelHelper.readTypedObject(data, ParcelableDataBundle.CREATOR);
                throw new UnsupportedOperationException();
            case 4:
                Status status3 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                data.readInt();
                throw new UnsupportedOperationException();
            case 6:
                Status status4 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                StringParcelable stringParcelable = ParcelHelper.readTypedObject(data, StringParcelable.CREATOR);
                throw new UnsupportedOperationException();
            case 8:
                Status status5 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                ParcelableRecord parcelableRecord = ParcelHelper.readTypedObject(data, ParcelableRecord.CREATOR);
                throw new UnsupportedOperationException();
            case 10:
                Status status6 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                data.readInt();
                throw new UnsupportedOperationException();
            case 11:
                Status status7 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                throw new UnsupportedOperationException();
            case 15:
                Status status8 = ParcelHelper.readTypedObject(data, Status.CREATOR);
                ResultInfo resultInfo = ParcelHelper.readTypedObject(data, ResultInfo.CREATOR);
                throw new UnsupportedOperationException();
            // Unknown codes leave handled false, so the method returns false and the transaction
            // counts as unhandled.
            default:
                handled = false;
                break;
        }
        if (handled) {
            superResult = true;
        }
        return superResult;
    }
}
