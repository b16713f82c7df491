package unnamed

import com.dorvalin.freshcaller.util.extensions.copy
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import timber.log.Timber

/**
 * One class serves two roles. A kind of 0 selects the first branch, and any other kind selects the
 * second branch in both apply and accept.
 */
class CallingProviderHandler(
    private val callingProvider: AbstractStateMachineCallingProvider,
    private val kind: Int
) : Consumer<Any>, Mapper<Any, Any> {

    /**
     * The casts throw ClassCastException if the value does not match the type that the kind
     * expects.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                val result = value as Resource<*>
                callingProvider.pendingCallWork.map(ResultMapper(result, 0)).toObservable()
            }
            else -> callingProvider.call(value as ConnectParams)
        }
    }

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val incomingCall = value as CallParams.IncomingCallParams
                // isStarted and the call id are set before CustomerConnected is sent. A null
                // callDetails stays null.
                callingProvider.apply {
                    isStarted = true
                    callDetails = callDetails?.copy { id = incomingCall.callId }
                    sendEvent(AbstractStateMachineCallingProvider.Event.CustomerConnected)
                }
            }
            else -> {
                val result = value as Resource<*>
                // On success, the reconnect call starts. On failure, UnparkFailure is sent with
                // the CallParams carried in the failure. Any other result is only logged.
                if (result is Resource.Success) {
                    val disposable = callingProvider.reconnectCallWork
                        .map {
                            Timber.d("Twilio params: Reconnecting going to call ")
                            it
                        }
                        .flatMapPublisher(callingProvider::call)
                        .compose(callingProvider.schedulerProvider.ioToUiFlowableSchedulers())
                        .subscribeSafely(
                            onError = callingProvider.errorHandler,
                            onNext = ReconnectedCallHandler(callingProvider)
                        )
                    // Adding the disposable to the composite ties the subscription to the
                    // provider's disposal.
                    callingProvider.compositeDisposable += disposable
                } else if (result is Resource.Failure) {
                    Timber.d("CALL_PARKING UNPARKING FAILED FOR CALL " + (result.getData() as CallParams).uniqueId)
                    callingProvider.sendEvent(
                        AbstractStateMachineCallingProvider.Event.UnparkFailure(result.getData() as CallParams, result.error)
                    )
                }
                // This is logged for every result, including failures.
                Timber.i("Reconnecting to the call")
            }
        }
    }
}
