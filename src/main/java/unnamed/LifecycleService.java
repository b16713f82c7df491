/*
 * A Service that is also a LifecycleOwner: each service callback posts the matching lifecycle
 * event through a ServiceLifecycleDispatcher before calling the framework method. onCreate posts
 * ON_CREATE, onBind and onStart post ON_START, and onDestroy posts ON_STOP then ON_DESTROY.
 * getLifecycle returns the dispatcher's field a.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleService extends Service implements LifecycleOwner {
    public final ServiceLifecycleDispatcher mDispatcher = new ServiceLifecycleDispatcher(this);

    @Override
    public Lifecycle getLifecycle() {
        return this.mDispatcher.a;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding counts as a start; the null return means no binder is offered to clients.
        this.mDispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
        return null;
    }

    @Override
    public void onCreate() {
        this.mDispatcher.postDispatchRunnable(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ServiceLifecycleDispatcher dispatcher = this.mDispatcher;
        // ON_STOP is posted before ON_DESTROY so observers see the stop first.
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_STOP);
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int i) {
        this.mDispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
        super.onStart(intent, i);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // No event is posted here; the framework's default onStartCommand calls onStart, which
        // posts ON_START.
        return super.onStartCommand(intent, i, i2);
    }
}
