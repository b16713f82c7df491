/*
 * Exposes, as LiveData, a value mapped from the call manager's pending incoming calls, subscribing
 * once at construction and keeping the subscription in the inherited disposables so onCleared ends
 * it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.BackpressureStrategy
import javax.inject.Inject

class CallDurationViewModel @Inject constructor(schedulerProvider: SchedulerProvider,
                                   networkManager: NetworkManager,
                                   val callManager: CallManager,
                                   val networkTime: TimestampedItem): NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    val durationSubject = MutableLiveData<Int>()

    init {
        // LATEST backpressure keeps only the newest item when downstream lags, and postValue is
        // used because delivery happens on the io scheduler rather than the main thread.
        disposables.add(callManager.pendingIncomingCalls()
                .toFlowable(BackpressureStrategy.LATEST).map(DurationMappers.TICK)
                .observeOn(schedulerProvider.io())
                .subscribe(durationSubject::postValue,
                        DurationErrorHandlers.ON_ERROR))
    }
}
