/*
 * Sends the builder's request parcelable to a remote service in one binder transaction and
 * completes the task with null once transact returns. The parcel holds the service's interface
 * token, then 0 for no request or 1 followed by the request's fields, and it is recycled in
 * finally whether transact succeeds or throws. Any throwable, checked ones included, leaves
 * execute unchecked through sneakyThrow.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelTransactCall extends TransactBase {
  public final TransactBase.Builder builder;

  public ParcelTransactCall(TransactBase.Builder builder, ApiFeature[] requiredFeatures,
      boolean autoResolve, int contextId) {
    super(requiredFeatures, autoResolve, contextId);
    this.builder = builder;
  }

  @Override
  public final void execute(com.google.android.gms.common.api.a.b client, TaskCompletionSource task) {
    try {
      RequestParcelable parcelable = (RequestParcelable) builder.holder.parcelable;
      BinderWrapper binderWrapper = (ServiceProxy) ((ServiceClient) client).getService();
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(binderWrapper.descriptor);
      int flags = ParcelHelper.FLAGS;
      if (parcelable == null) {
        parcel.writeInt(0);
      } else {
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
      }
      try {
        // No reply parcel is passed, so nothing is read back.
        binderWrapper.binder.transact(1, parcel, null, 1);
      } finally {
        parcel.recycle();
      }
      task.task.setResult(null);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions such as RemoteException without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
