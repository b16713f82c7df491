package unnamed

import com.dorvalin.freshcaller.Freshcaller

/**
 * Fills the application's own injected fields.
 */
interface AppInjector {
    fun inject(application: Freshcaller)
}
