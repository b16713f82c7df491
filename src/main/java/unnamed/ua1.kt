/*
 * Base of a paged list backed by storage: size and get read straight from it, while subclasses
 * load pages around positions. Callbacks and load-state listeners are held behind weak references,
 * and dead ones are pruned each time a new one is added. setCurrentPosition checks the index,
 * records a clamped offset in storage, and then calls loadAroundIndex.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.AbstractList

abstract class ua1<T>(
    open val pagingSource: eb1<*, T>,
    val coroutineScope: dt,
    val notifyDispatcher: at,
    val storage: cb1<T>,
    val config: PagedListConfig
) : AbstractList<T>() {

    class PagedListConfig(
        val prefetchDistance: Int,
        val pageSize: Int,
        val enablePlaceholders: Boolean,
        val initialLoadSizeHint: Int,
        maxSize: Int
    )

    abstract class LoadStateHolder {
        var refreshState: gv0 = gv0.c.c

        var prependState: gv0 = gv0.c.c

        var appendState: gv0 = gv0.c.c

        abstract fun onLoadStateChanged(type: hv0, state: gv0)

        /**
         * Ordinal 0 updates refreshState, 1 updates prependState and 2 updates appendState. An
         * unchanged state returns early, so onLoadStateChanged fires only when the state really
         * changes. Any other ordinal changes no state but still notifies.
         */
        fun setLoadState(type: hv0, state: gv0) {
            when (type.ordinal) {
                0 -> {
                    if (refreshState == state) return
                    refreshState = state
                }
                1 -> {
                    if (prependState == state) return
                    prependState = state
                }
                2 -> {
                    if (appendState == state) return
                    appendState = state
                }
            }
            onLoadStateChanged(type, state)
        }
    }

    abstract fun getLastKey(): Any?

    open fun onStateChanged(type: hv0, state: gv0) {
    }

    abstract fun loadAroundIndex(index: Int)

    abstract fun checkContiguous(): Boolean

    abstract class PagedCallback {
        abstract fun onInserted(position: Int, count: Int)

        abstract fun onRemoved(position: Int, count: Int)

        abstract fun onChanged(position: Int, count: Int)
    }

    abstract fun addInternalListener(listener: (hv0, gv0) -> Unit)

    /**
     * Worked example: pageSize 20 and prefetchDistance 10 give 20 * 2 + 10 = 50.
     */
    val loadThreshold = config.pageSize * 2 + config.prefetchDistance

    val callbacks = mutableListOf<WeakReference<PagedCallback>>()

    val listeners = mutableListOf<WeakReference<(hv0, gv0) -> Unit>>()

    open val isContiguous: Boolean
        get() = checkContiguous()

    fun addWeakCallback(callback: PagedCallback) {
        callbacks.removeAll { it.get() == null }
        callbacks.add(WeakReference(callback))
    }

    fun addWeakLoadStateListener(listener: (hv0, gv0) -> Unit) {
        listeners.removeAll { it.get() == null }
        listeners.add(WeakReference(listener))
        // The listener is also handed to the subclass through addInternalListener.
        addInternalListener(listener)
    }

    fun dispatchInserted(position: Int, count: Int) {
        if (count == 0) return
        // Iterates over a copy so a callback can add or remove callbacks during dispatch. A count
        // of 0 sends nothing.
        callbacks.toList().forEach { it.get()?.onInserted(position, count) }
    }

    fun dispatchRemoved(position: Int, count: Int) {
        if (count == 0) return
        callbacks.toList().forEach { it.get()?.onRemoved(position, count) }
    }

    final override val size: Int
        get() = storage.a()

    override fun get(index: Int): T = storage[index]

    fun setCurrentPosition(index: Int) {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("Index: $index, Size: $size")
        // Example: index 10, storage.m 4 and storage.q 3 give 10 - 4 = 6, which is clamped to 2.
        // If storage.q is 0, the range 0..-1 is empty and coerceIn throws.
        storage.r = (index - storage.m).coerceIn(0, storage.q - 1)

        loadAroundIndex(index)
    }
}
