/*
 * LiveData that delivers each set value only once: setValue arms a flag, and the first observer
 * wrapper to run clears it, so later wrappers skip the value and it is not redelivered when an
 * observer resubscribes.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class SingleEventLiveData<T> : MutableLiveData<T>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Timber.w(
                "Multiple observers registered but only one will be notified of changes.",
            )
        }
        super.observe(owner, Observer<T> {
            // With two observers, only the first one to run after a setValue receives the value.
            if (dispatched.compareAndSet(true, false))
                observer.onChanged(it)
        })
    }

    override fun setValue(value: T?) {
        dispatched.set(true)
        super.setValue(value)
    }


    companion object {
        private const val MAX_OBSERVERS = 0
    }

    private val dispatched: AtomicBoolean = AtomicBoolean(false)
}
