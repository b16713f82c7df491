/*
 * Registers a media browser client connection, keyed by the callback's binder. Any old entry for
 * that binder is removed first, and one pending connection with the same uid is consumed. A new
 * Connection is stored in the service's connection map, and the binder is linked to it for death
 * notification.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

public class ServiceConnectionTask
	implements Runnable
{
	public ServiceConnectionTask(MediaBrowserServiceBase.ServiceCallbacks owner, MediaBrowserServiceBase.ServiceCallbackItem key, int uid, String serviceName, int serviceVersion, Bundle rootHints)
	{
		this.owner = owner;
		this.key = key;
		this.uid = uid;
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;
		this.rootHints = rootHints;
	}

	@Override
	public void run()
	{
		MediaBrowserServiceBase.ServiceCallbackItem item = key;
		final IBinder binder = ((MediaBrowserServiceBase.ServiceCallbackBinder)item).asBinder();
		// Removing first means a client that registers again replaces its previous connection.
		owner.service.connections.remove(binder);

		MediaBrowserServiceBase.Connection connection = null;
		Iterator<MediaBrowserServiceBase.Connection> iter = owner.service.pendingConnections.iterator();

		while(iter.hasNext())
		{
			MediaBrowserServiceBase.Connection pending = iter.next();

			// Only the first pending connection with a matching uid is used. It is removed even
			// when the new name and version are valid and its details are not reused.
			if (pending.uid == uid)
			{
				// Without a usable name and version, reuse the details of the pending connection
				if (TextUtils.isEmpty(serviceName) || serviceVersion <= 0)
				{
					connection = owner.service.new Connection(pending.serviceName, pending.serviceVersion, pending.uid, rootHints, key);
				}

				iter.remove();
				break;
			}
		}

		// No pending match, or usable name and version were supplied: the connection is built from
		// this task's own values.
		if(connection == null)
		{
			connection = owner.service.new Connection(serviceName, serviceVersion, uid, rootHints, key);
		}

		owner.service.connections.put(binder, connection);

		try
		{
			// The connection is the death recipient, so it is notified when the client process
			// dies.
			binder.linkToDeath(connection, 0);
		}
		catch (RemoteException exception)
		{
			// If the binder is already dead, only a warning is logged and the connection stays in
			// the map.
			Log.w("MBServiceCompat", "IBinder is already dead.");
		}
	}

	public final MediaBrowserServiceBase.ServiceCallbacks owner;
	public final MediaBrowserServiceBase.ServiceCallbackItem key;
	public final int uid;
	public final String serviceName;
	public final int serviceVersion;
	public final Bundle rootHints;
}
