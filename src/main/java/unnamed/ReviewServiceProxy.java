/*
 * Client-side binder proxy that marshals a launch-review-flow request into a Parcel and sends it
 * to the remote in-app review service.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReviewServiceProxy implements InAppReviewService, IInterface {
    public final IBinder binder;

    public ReviewServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final void launchReviewFlow(String packageName, Bundle bundle, ReviewCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        data.writeString(packageName);
        int flag = ParcelHelper.FLAG;
        // The 1 marks the Bundle as present before its contents, so bundle must be non-null;
        // callback must itself be an IBinder or the cast fails.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        try {
            // one-way call, no reply parcel
            this.binder.transact(2, data, (Parcel) null, 1);
        } finally {
            // Recycling in finally returns the parcel even when transact throws RemoteException.
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
