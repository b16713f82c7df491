/*
 * Acts as a Binder client proxy. Each of its four methods writes its arguments into a fresh
 * Parcel, sends one transaction code to the remote loader, and unwraps the returned strong binder
 * as an ObjectWrapper2. The write order and the transaction code together select and feed the
 * remote method. Changing either breaks the contract with the remote side. A RemoteException from
 * transact propagates to the caller unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends BinderProxy {
    
  public DynamiteLoaderProxy(IBinder iBinder) {
    // The descriptor string must match the interface token the remote side expects.
    super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
  }

  public final ObjectWrapper2 loadModule(ObjectWrapper2 objectWrapper2, String str, int i) throws RemoteException {
    Parcel dataObtained = obtainParcel();
    ParcelUtil.writeWrapper(dataObtained, objectWrapper2);
    dataObtained.writeString(str);
    dataObtained.writeInt(i);
    // Code 2, carrying a wrapper, a string and an int.
    Parcel dataReceived = transact(2, dataObtained);
    ObjectWrapper2 remoteObject = ObjectWrapper2.Stub.asInterface(dataReceived.readStrongBinder());
    // The binder has already been read, so recycling the reply here is the last use of that
    // parcel.
    dataReceived.recycle();
    return remoteObject;
  }

  public final ObjectWrapper2 loadModuleWithFallback(ObjectWrapper2 objectWrapper2, String str, int i, ObjectWrapper2 objectWrapper22) throws RemoteException {
    Parcel dataObtained = obtainParcel();
    ParcelUtil.writeWrapper(dataObtained, objectWrapper2);
    dataObtained.writeString(str);
    dataObtained.writeInt(i);
    ParcelUtil.writeWrapper(dataObtained, objectWrapper22);
    // Code 8 adds a second wrapper after the int, so the remote side must read five fields in this
    // order.
    Parcel dataReceived = transact(8, dataObtained);
    ObjectWrapper2 remoteObject = ObjectWrapper2.Stub.asInterface(dataReceived.readStrongBinder());
    dataReceived.recycle();
    return remoteObject;
  }

  public final ObjectWrapper2 loadModuleVersion(ObjectWrapper2 objectWrapper2, String str, int i) throws RemoteException {
    Parcel dataObtained = obtainParcel();
    ParcelUtil.writeWrapper(dataObtained, objectWrapper2);
    dataObtained.writeString(str);
    dataObtained.writeInt(i);
    // Code 4 sends the same three fields as code 2.
    Parcel dataReceived = transact(4, dataObtained);
    ObjectWrapper2 remoteObject = ObjectWrapper2.Stub.asInterface(dataReceived.readStrongBinder());
    dataReceived.recycle();
    return remoteObject;
  }

  public final ObjectWrapper2 loadModuleWithTimeout(ObjectWrapper2 objectWrapper2, String str, boolean bool, long value) throws RemoteException {
    Parcel dataObtained = obtainParcel();
    ParcelUtil.writeWrapper(dataObtained, objectWrapper2);
    dataObtained.writeString(str);
    // A Parcel has no boolean field here, so the flag is sent as an int: 1 for true, 0 for false.
    dataObtained.writeInt(bool ? 1 : 0);
    dataObtained.writeLong(value);
    Parcel dataReceived = transact(7, dataObtained);
    ObjectWrapper2 remoteObject = ObjectWrapper2.Stub.asInterface(dataReceived.readStrongBinder());
    dataReceived.recycle();
    return remoteObject;
  }
}
