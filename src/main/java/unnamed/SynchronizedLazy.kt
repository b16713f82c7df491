/*
 * Computes a value once from the initializer and caches it by double-checked locking: a volatile
 * read serves the fast path, and only the first caller inside the lock runs the initializer, which
 * is then dropped.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazy<out T>(private var initializer: ValueProvider2<T>?) :
    ValueHolder2<T>,
    Serializable {

    @Volatile private var cachedValue: Any? = Utils.UNINITIALIZED
    private val lock: Any? = this

    override val value: T
        get() {
        var _v1 = cachedValue
        if (_v1 !== Utils.UNINITIALIZED) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }
        return synchronized(lock!!) {
            _v1 = cachedValue
            if (_v1 !== Utils.UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST") (_v1 as T)
            } else {
                val typedValue = initializer!!()
                cachedValue = typedValue
                initializer = null
                typedValue
            }
        }
    }

    /**
     * Checks the cache first, so toString never triggers initialization.
     */
    override fun toString(): String = if (cachedValue !== Utils.UNINITIALIZED)
        value.toString() else "Lazy value not initialized yet."
}
