/*
 * Implements Dagger's Factory as one switch: the id given at construction selects which dependency
 * get builds from delegate. Most ids cast delegate to a Provider of a given type and return its
 * value, or wrap that value in another object. Ids 6 to 8 hand the Provider itself to a data
 * source factory. The casts are unchecked, so each id must be paired with a delegate of the
 * matching type.
 */
package unnamed

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

class ProviderSwitch(
        val delegate: Any?,
        val id: Int
): Factory<Any?> {
    /**
     * Id 4 reads AllCallsFragment's onCallClick. Any other id, which in get is only 0x11, reads
     * MyCallsFragment's. A null callback throws NullPointerException with the given message.
     */
    fun provideCallCallback(): (Call) -> Unit {
        return when (id) {
            0x00000004 -> Objects.requireNonNull((delegate as Provider<AllCallsFragment>).get().onCallClick, "Cannot return null from a non-@Nullable @Provides method")
            else -> Objects.requireNonNull((delegate as Provider<MyCallsFragment>).get().onCallClick, "Cannot return null from a non-@Nullable @Provides method")
        }
    }
	/**
	 * view stays null until the fragment has created it, so injecting earlier throws
	 * IllegalAccessException. Ids 5, 0x0c and 0x10 pick their own fragment types. Any other id,
	 * which in get is 0x12, uses MyCallsFragment.
	 */
	fun provideFragmentView(): View {
        return when (id) {
            0x00000005 -> (delegate as Provider<AllCallsFragment>).get().view
                ?: throw IllegalAccessException("Injection was `performed before thisfragment's view was created. To delay injection try using Lazy injection instead.")
            0x0000000c -> (delegate as Provider<ContactsFragment>).get().view
                ?: throw IllegalAccessException("Injection was `performed before thisfragment's view was created. To delay injection try using Lazy injection instead.")
            0x00000010 -> (delegate as Provider<HomeFragment>).get().view
                ?: throw IllegalAccessException("Injection was performed before thisfragment's view was created. To delay injection try using Lazy injection instead.")
            else -> (delegate as Provider<MyCallsFragment>).get().view
                ?: throw IllegalAccessException("Injection was performed before thisfragment's view was created. To delay injection try using Lazy injection instead.")
        }
    }
    override fun get(): Any? = when (id) {
        // Ids 0 to 2 return the provider's value unchanged.
        0x00000000 -> (delegate as Provider<*>).get()
        0x00000001 -> (delegate as Provider<*>).get()
        0x00000002 -> (delegate as Provider<*>).get()
        0x00000003 -> (delegate as Provider<SharedPreferences>).get()	.let(::PreferencesWrapper)
        0x00000004 -> provideCallCallback()
        0x00000005 -> provideFragmentView()
        // Ids 6 to 8 pass the Provider itself rather than calling get on it here.
        0x00000006 -> CallsDataSourceFactory(delegate as Provider<*>)
        0x00000007 -> SearchCallsDataSourceFactory(delegate as Provider<*>)
        0x00000008 -> RecentCallsDataSourceFactory(delegate as Provider<*>)
        0x00000009 -> (delegate as Provider<Agent>).get()	.let { CallLogAdapter(it) }
        0x0000000a -> (delegate as Provider<Application>).get()	.let { GoClientFactory(it) }
        0x0000000b -> (delegate as Provider<ContactsFragment>).get()	.let { Objects.requireNonNull<(Contact, String, String) -> Unit>(it.onContactClick, "Cannot return null from a non-@Nullable @Provides method") }
        0x0000000c -> provideFragmentView()
        0x0000000d -> (delegate as Provider<o80>).get()	.let { FreshcallerApiClient(it) }
        // The service is cast to the non-null NotificationManager type, so a null result throws
        // here.
        0x0000000e -> (delegate as Provider<Application>).get()	.let { it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
        0x0000000f -> (delegate as Provider<Application>).get()	.let { Objects.requireNonNull(PreferenceManager.getDefaultSharedPreferences(it), "Cannot return null from a non-@Nullable @Provides method") }
        0x00000010 -> provideFragmentView()
        0x00000011 -> provideCallCallback()
        0x00000012 -> provideFragmentView()
        0x00000013 -> (delegate as Provider<Application>).get()	.let(::v4)
        0x00000014 -> (delegate as Provider<BackendApi>).get()	.let(::HeapAnalyticsTracker)
        0x00000015 -> (delegate as Provider<SharedPreferences>).get()	.let(::AppPreferences)
        else -> {
            // Any other id expects delegate to be a ModuleInstance. A null delegate makes
            // requireNonNull throw; otherwise the returned object does not use delegate.
            Objects.requireNonNull(delegate as ModuleInstance?)
            EmptyEditionProvider()
        }
    }
}
