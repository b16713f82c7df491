package standin.host

import android.app.Application
import android.app.Instrumentation
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.FirebaseApp
import java.util.concurrent.Executor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of an app start that Robolectric leaves out: Android installs the content
 * providers the manifest declares (FirebaseInitProvider among them, which initializes FirebaseApp)
 * before it calls Application.onCreate; Robolectric calls onCreate without them. Android also
 * creates a bound service of the app and hands its binder to the client; Robolectric hands a null
 * binder unless told which. The device's network is on the internet (validated), as WorkManager's
 * network constraint asks; Robolectric's has no capabilities. Registered in
 * src/test/resources/robolectric.properties in place of Robolectric's own Instrumentation shadow,
 * which it extends.
 */
@Implements(Instrumentation::class)
class ShadowAppInstrumentation : ShadowInstrumentation() {

    @Implementation
    fun callApplicationOnCreate(app: Application) {
        // Each start is a new process on Android; in Robolectric's the default FirebaseApp of an
        // earlier test would stay, holding that test's application.
        FirebaseApp.clearInstancesForTest()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        installContentProviders(app)
        app.onCreate()
    }

    /** As ActivityThread does: the app's providers, highest initOrder first, attached to the app. */
    private fun installContentProviders(app: Application) {
        val providers = app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: return
        for (info in providers.sortedByDescending { it.initOrder }) {
            val provider = Class.forName(info.name, true, app.classLoader)
                .getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(app, info)
            info.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, provider) }
        }
    }

    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        createBoundService(intent)
        return super.bindService(intent, connection, flags)
    }

    @Implementation
    override fun bindService(intent: Intent, flags: Int, executor: Executor, connection: ServiceConnection): Boolean {
        createBoundService(intent)
        return super.bindService(intent, flags, executor, connection)
    }

    /** As Android does for a service of the app: created once, its onBind binder given to clients. */
    private fun createBoundService(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component: ComponentName = intent.component ?: return
        if (component.packageName != app.packageName || component in boundServices) return
        val type = Class.forName(component.className, true, app.classLoader)
        if (!Service::class.java.isAssignableFrom(type)) return
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(type as Class<Service>, intent).create().get()
        boundServices += component
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    }

    private val boundServices = mutableSetOf<ComponentName>()
}
