/*
 * Gives main-thread dispatchers a readable toString: "Dispatchers.Main" or
 * "Dispatchers.Main.immediate" when the instance is that very object, otherwise its class name
 * plus CallNameFormatter.hexAddress.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

abstract class MainDispatcherBase : CoroutineDispatcher() {
    fun describeMainDispatcher(): String? {
        val main = Dispatchers.Main
        if (this === main) {
            return "Dispatchers.Main"
        }
        // Reading immediate can throw UnsupportedOperationException; that case simply counts as no
        // match.
        val immediate = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }

    abstract val immediate: MainDispatcherBase
    override fun toString(): String = describeMainDispatcher() ?: "${javaClass.simpleName}@${CallNameFormatter.hexAddress(this)}"
}
