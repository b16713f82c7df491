package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Observes this LiveData for owner's lifecycle with a Kotlin function. The values may be null
 * only where T allows it.
 */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, Observer { block(it) })
}

fun <T> LiveData<T>.observeKT(owner: LifecycleOwner, block: (T) -> Unit) = observeWith(owner, block)

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, block: (T) -> Unit) = observeWith(owner, block)

fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, block: (T) -> Unit) = observeWith(owner, block)

fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) = observeWith(owner, block)

/**
 * Like observeWith, but null values are skipped.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> LiveData<out T?>.observeNonNull(owner: LifecycleOwner, block: (T) -> Unit) {
    (this as LiveData<T?>).observe(owner, Observer { value -> if (value != null) block(value) })
}

fun <T> LiveData<T>.subscribeObservable(owner: LifecycleOwner, block: (T) -> Unit) = observeWith(owner, block)
