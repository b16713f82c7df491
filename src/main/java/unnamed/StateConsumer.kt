package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

/**
 * Posts each value it receives to state, from any thread.
 */
class StateConsumer<T>(private val state: MutableLiveData<T>, private val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        state.postValue(value)
    }
}
