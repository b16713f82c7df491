/*
 * Resolves the Main dispatcher once, when the object is initialised. It loads every
 * MainDispatcherFactory through ServiceLoader and asks the one with the highest loadPriority to
 * create the dispatcher, passing it the full list. The result is cached in MAIN_DISPATCHER.
 */
package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

internal object MainDispatcherLoader {

    @JvmField
    val MAIN_DISPATCHER: MainCoroutineDispatcher? = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher? {
        val fastServiceLoaderProperty = systemProp("kotlinx.coroutines.fast.service.loader")
        if (fastServiceLoaderProperty != null) {
            fastServiceLoaderProperty.toBoolean()
        }

        try {
            val factories = ServiceLoader.load(
                MainDispatcherFactory::class.java,
                MainDispatcherFactory::class.java.classLoader
            ).iterator().asSequence().toList()

            // maxByOrNull gives null when no factory was found, and that case becomes the
            // missing-module exception.
            val factory = factories.maxByOrNull { it.loadPriority }
                ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
            return try {
                // If the chosen factory throws, hintOnError is called and null is returned, so
                // MAIN_DISPATCHER is null instead of initialisation failing.
                factory.createDispatcher(factories)
            } catch (e: Throwable) {
                factory.hintOnError()
                null
            }
        } catch (e: Throwable) {
            throw e
        }
    }
}
