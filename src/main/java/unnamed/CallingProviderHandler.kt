/*
 * Serves as both an Rx mapper and an Rx consumer for a calling provider, and kind selects the
 * behavior. As a mapper, kind 0 pairs a resource with the loaded current user, while any other
 * kind starts a call for a provider state. As a consumer, kind 0 marks an incoming call as
 * connected, while any other kind reconnects on success or reports an unpark failure. All casts
 * are unchecked, so callers must pass the type that matches the kind.
 */
package unnamed

import com.dorvalin.freshcaller.util.extensions.copy
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class CallingProviderHandler<T : Any, R : Any>(
    private val callingProvider: AbstractStateMachineCallingProvider<ProviderState>,
    private val kind: Int
) : Consumer<T>, Function<T, R> {

    override fun apply(value: T): R {
        return when (kind) {
            0 -> {
                val result = value as Resource<*>
                callingProvider.loadCurrentUser().map { user -> Pair(result, user) }.toObservable()
            }
            else -> callingProvider.call(value as ProviderState)
        } as R
    }

    override fun accept(value: T) {
        when (kind) {
            0 -> {
                val incomingCall = value as CallParams.IncomingCallParams
                callingProvider.apply {
                    isStarted = true
                    // The call details keep their other fields and take the incoming call id; null
                    // details stay null.
                    callDetails = callDetails?.copy { id = incomingCall.callId }
                    sendEvent(AbstractStateMachineCallingProvider.Event.CustomerConnected)
                }
            }
            else -> {
                val result = value as Resource<*>
                if (result is Resource.Success) {
                    // On success the current state is read again and fed into call through the
                    // provider's io-to-UI schedulers, and the subscription is kept in the
                    // provider's compositeDisposable.
                    val disposable = callingProvider.getStateSource()
                        .map {
                            Timber.d("Twilio params: Reconnecting going to call ")
                            it
                        }
                        .flatMapPublisher(callingProvider::call)
                        .compose(callingProvider.schedulerProvider.ioToUiFlowableSchedulers())
                        .subscribeBy(
                            onError = callingProvider.onCallError,
                            onNext = CallResultHandler(callingProvider)
                        )
                    callingProvider.compositeDisposable += disposable
                } else if (result is Resource.Failure) {
                    // A failure must carry CallParams as its data, or this cast throws.
                    Timber.d("CALL_PARKING UNPARKING FAILED FOR CALL " + (result.dataOrNull as CallParams).uniqueId)
                    callingProvider.sendEvent(
                        AbstractStateMachineCallingProvider.Event.UnparkFailure(result.dataOrNull as CallParams, result.throwable)
                    )
                }
                Timber.i("Reconnecting to the call")
            }
        }
    }
}
