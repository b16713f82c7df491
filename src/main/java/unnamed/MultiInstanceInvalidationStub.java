/*
 * Server-side Binder stub for androidx.room.IMultiInstanceInvalidationService. onTransact unpacks
 * each incoming Parcel according to its transaction code and forwards the call to the
 * MultiInstanceInvalidationService$b subclass. Code 1 passes a callback and a string to i and
 * replies with its int, and code 2 removes a callback and a client id under a lock. Code 3 passes
 * an int and a string array to h, the descriptor query is answered directly, and any other code
 * goes to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class MultiInstanceInvalidationStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    public MultiInstanceInvalidationStub() {
        // Attaching the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this ,"androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each handled code first calls enforceInterface, which throws SecurityException when the
        // caller's descriptor differs.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                        return true;
                    }
                } else {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // code is reused to hold the int read from the parcel. No reply data is
                    // written for this transaction.
                    code = data.readInt();
                    String[] arr =  data.createStringArray();
                    ((MultiInstanceInvalidationService$b)this).h(code, arr);
                    return true;
                }
            } else {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                InvalidationCallback callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                MultiInstanceInvalidationService$b binder = (MultiInstanceInvalidationService$b)this;
                // Both removals happen while holding the monitor of n, so they cannot interleave
                // with other code that locks n.
                synchronized (binder.this$0.n) {
                    binder.this$0.n.unregister(callback);
                    binder.this$0.m.remove(Integer.valueOf(clientId));
                }
                reply.writeNoException();
                return true;
            }
        } else {
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            InvalidationCallback callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
            String str = data.readString();
            MultiInstanceInvalidationService$b binder =  (MultiInstanceInvalidationService$b)this;
            // code is reused again, this time for i's result, which is written after the
            // no-exception marker.
            code = binder.i(callback, str);
            reply.writeNoException();
            reply.writeInt(code);
            return true;
        }
    }
}
