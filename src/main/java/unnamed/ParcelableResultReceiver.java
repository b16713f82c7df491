package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Objects;

/**
 * Parcelable receiver of results that are delivered over an {@link IResultReceiver} binder.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
  public IResultReceiver receiver;

  /**
   * A null binder leaves receiver null, and send then does nothing.
   */
  public ParcelableResultReceiver(Parcel source) {
    IBinder binder = source.readStrongBinder();
    IResultReceiver resultReceiver;
    if (binder == null) {
      resultReceiver = null;
    } else {
      // use the local implementation if the binder lives in this process, else a proxy
      IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
      resultReceiver = localInterface != null && localInterface instanceof IResultReceiver
          ? (IResultReceiver) localInterface
          : new IResultReceiver.Stub.Proxy(binder);
    }
    this.receiver = resultReceiver;
  }
  
  /**
   * Deliver a result to this receiver. Failures of the remote call are ignored.
   *
   * @param resultCode Arbitrary result code to deliver, as defined by you.
   * @param resultData Any additional data provided by you.
   */
  public void send(int resultCode, Bundle resultData) {
    IResultReceiver receiver = this.receiver;
    // A locally created instance has no receiver until it is written to a parcel, so sending
    // before that is a no-op.
    if ( receiver != null ) {
      try {
        receiver.send( resultCode, resultData );
      } catch (RemoteException e) {
      }
    }
  }

  /**
   * Override to receive results delivered to this object.
   *
   * @param resultCode Arbitrary result code delivered by the sender, as defined by the sender.
   * @param resultData Any additional data provided by the sender.
   */
  public void onReceiveResult(int resultCode, Bundle resultData) {
  }


  /**
   * Binder endpoint that forwards incoming results to the enclosing instance's onReceiveResult.
   */
  public class ReceiverStub extends IResultReceiver.Stub {

    @Override
    public void send(int resultCode, Bundle resultData) {
      Objects.requireNonNull(ParcelableResultReceiver.this);
      ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
    }
  }

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors.
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The stub is created on first write under the lock, so concurrent and repeated writes all
    // send the same binder.
    synchronized (this) {
      if (receiver == null) {
        receiver = new ReceiverStub();
      }
      dest.writeStrongBinder(receiver.asBinder());
    }
  }
  
  /**
   * Required by Parcelable; reading goes through the parcel constructor, which yields a local stub
   * or a proxy.
   */
  public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR
  = new Parcelable.Creator<ParcelableResultReceiver>() {
    @Override
    public ParcelableResultReceiver createFromParcel(Parcel in) {
      return new ParcelableResultReceiver(in);
    }
    
    @Override
    public ParcelableResultReceiver[] newArray(int size) {
      return new ParcelableResultReceiver[size];
    }
  };
}
