/*
 * Adapts a ConnectionCallbacks to BaseClient.BaseConnectionCallbacks by forwarding both the
 * connected and the suspended events to the wrapped delegate.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacksAdapter implements BaseClient.BaseConnectionCallbacks {
  public final ConnectionCallbacks delegate;

  public ConnectionCallbacksAdapter(
      ConnectionCallbacks delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onConnected(Bundle bundle) {
    delegate.onConnected(null);
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    delegate.onConnectionSuspended(cause);
  }

}
