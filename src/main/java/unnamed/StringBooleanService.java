/*
 * Binder interface with two remote calls: fetch a string token, and toggle a boolean.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface StringBooleanService extends IInterface {
    String getToken() throws RemoteException;

    boolean toggle(boolean enabled) throws RemoteException;
}
