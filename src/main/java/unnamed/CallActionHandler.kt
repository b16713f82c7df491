/*
 * Dispatches on caseId, which is fixed at construction, so one class serves as many separate
 * callbacks for a CallSessionImpl presenter. g consumes a value. In case 0 it takes a (CallState,
 * CallData) pair, updates the presenter's per-call UI map and then signals parkingSubject. For any
 * other caseId it treats the value as a connecting error and shows a custom toast. d maps a value
 * to a new result, mostly built from presenter.preCallWork, agentStore, callManager or provider
 * streams, and several cases create further CallActionHandler instances with other caseIds. A
 * value of the wrong type for the caseId throws ClassCastException at the cast.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.heapanalytics.android.internal.HeapInternal
import timber.log.Timber

class CallActionHandler(
    private val presenter: CallSessionImpl, private val caseId:Int): br<Any>, xh0<Any,
        Any> {
    override fun g(value: Any) {
        when(caseId) {
            0 ->{
                val pair = value as Pair<*, *>
                val callState = pair.first as CallState
                val callData = pair.second as CallData
                // Only calls that already have an entry are updated. A state for an untracked call
                // is dropped, and parkingSubject is not signalled for it.
                val ui = presenter.callUiByParams[callData]
                if (ui != null) {
                    // PostCall, Disconnected and Parked replace the entry with the presenter's
                    // transformed UI, and Done removes it. Any other state leaves the entry
                    // unchanged, but parkingSubject is still signalled.
                    when (callState) {
                        is CallState.InProgress.PostCall -> presenter.callUiByParams[callData] =
                            presenter.applyPostCall(callState, ui)
                        is CallState.InProgress.Disconnected -> presenter.callUiByParams[callData] =
                            presenter.applyDisconnected(callState, ui)
                        is CallState.Done -> presenter.callUiByParams -= callData
                        is CallState.InProgress.Parked -> {
                            Timber.d("CALL_PARKING Adding parked call UI to map after being PARKED")
                            presenter.callUiByParams[callData] =
                                presenter.applyParked(callState, ui)
                        }
                        else -> {}
                    }
                    // Runs after every update of a tracked call, so listeners see the map only
                    // once it has changed.
                    presenter.parkingSubject.g(0)
                }
            }
            else ->{
                // For a ValidationError with a reason, the reason is shown. A ValidationError with
                // a null or empty reason, and any CallError, show R.string.connecting_error
                // instead. Other ConnectingError subtypes show nothing.
                when (val error = value as CallState.Done.ConnectingError) {
                    is CallState.Done.ConnectingError.ValidationError -> {
                        val message = error.reason
                        val context: Context = presenter.application
                        if (message.isNullOrEmpty()) {
                            // The toast is created with an empty text, and its view is then
                            // replaced by the custom layout whose toastMessage view receives the
                            // real text.
                            val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                            toast.view = View.inflate(context, R.layout.toast_custom_layout, null)
                            toast.view?.let { toastView ->
                                HeapInternal.suppress_android_widget_TextView_setText(toastView.findViewById<AppCompatTextView>(R.id.toastMessage),
                                    R.string.connecting_error)
                            }
                            // 72dp above the bottom edge
                            toast.setGravity(
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                            toast.show()
                        } else {
                            val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                            toast.view = View.inflate(context, R.layout.toast_custom_layout, null)
                            toast.view?.let { toastView ->
                                HeapInternal.suppress_android_widget_TextView_setText(toastView.findViewById<AppCompatTextView>(R.id.toastMessage),
                                    message)
                            }
                            // The offset scales 72 by densityDpi / 160. At 480 dpi that is 3 × 72
                            // = 216 px, and at 160 dpi it is 72 px.
                            toast.setGravity(
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                            toast.show()
                        }
                    }
                    is CallState.Done.ConnectingError.CallError -> {
                        // The application context is used, so the toast does not depend on any
                        // activity.
                        val context: Context = presenter.application
                        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                        toast.view = View.inflate(context, R.layout.toast_custom_layout, null)
                        toast.view?.let { toastView ->
                            HeapInternal.suppress_android_widget_TextView_setText(toastView.findViewById<AppCompatTextView>(R.id.toastMessage),
                                R.string.connecting_error)
                        }
                        toast.setGravity(
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                        toast.show()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns a value chosen by caseId. In many cases the input is only cast, to check its type,
     * and the result is built from presenter.preCallWork.X(1L) alone.
     */
    override fun d(value: Any): Any {
        return when(caseId){
            0 ->{
                val state = value as CallState
                // Case 0 applies X(1L) first and then wraps the result with j81. Case 3 below does
                // the reverse and wraps preCallWork before calling X(1L).
                j81(presenter.preCallWork.X(1L), StateActionMapper(state, 18))
            }
            1 ->{
                value as RefreshEvent
                // Returns whatever fetchAgent produces, so each RefreshEvent triggers a new agent
                // fetch.
                presenter.agentStore.fetchAgent()
            }
            2 ->{
                value as CallSession.Action.DeviceAction.MicrophoneAccess
                presenter.preCallWork.X(1L)
            }
            3 ->{
                val shouldPause = value as CallSession.Action.UiAction.ToggleRecording
                j81(presenter.preCallWork, LambdaDispatcher(shouldPause, 22))
                    .X(1L)
            }
            4 ->{
                value as CallSession.Action.UiAction.StartRecording
                presenter.preCallWork.X(1L)
            }
            5 ->{
                val rejectCall = value as CallSession.Action.CallAction.RejectCall
                presenter.preCallWork.X(1L)
                    .w(ActionMapper(rejectCall, presenter, 2), false, Int.MAX_VALUE)
            }
            6 ->{
                val callActionAndProvider = value as Pair<*, *>
                val provider = callActionAndProvider.second as CallProvider
                val startCall = callActionAndProvider.first as CallSession.Action.CallAction.StartCall
                Timber.d("CALL_PARKING:  Swapping provider for call " + startCall.data.id + " ::: " + provider)
                // The swapped-out provider is always deactivated. It becomes the active provider
                // only for an outgoing call or when exactly one call exists. For example, an
                // incoming call while callCount() is 2 leaves activeProviderSubject untouched.
                provider.setActive(false)
                if (startCall.data is CallData.Outgoing || presenter.callManager.callCount() == 1) {
                    presenter.activeProviderSubject.g(provider)
                }
                // The swap-in-progress flag is cleared whether or not the provider was promoted.
                presenter.swapInProgressSubject.g(false)
                // The result chains handler case 21 and CallSessionConsumer case 1 onto
                // preCallWork.
                presenter.preCallWork.V(CallActionHandler(presenter, 21))
                    .S(CallSessionConsumer(presenter, 1), qi0.e, qi0.c, qi0.d)
            }
            7 ->{
                val park = value as CallSession.Action.UiAction.Park
                j81(presenter.preCallWork.X(1L), StateActionMapper(park, 20))
            }
            8 ->{
                value as CallSession.Action.UiAction.CancelParking
                presenter.preCallWork.X(1L)
            }
            9 ->{
                value as CallSession.Action.UiAction.CancelUnparking
                presenter.preCallWork.X(1L)
            }
            10 ->{
                // The mute flag and its negation are passed to p and q in that order, after the
                // CallbackDispatcher3 step tagged 24.
                val mute = value as Boolean
                presenter.preCallWork.X(1L)
                    .y(CallbackDispatcher3(mute, 24))
                    .p(mute)
                    .q(!mute)
            }
            11 ->{
                val speaker = value as Boolean
                presenter.preCallWork.X(1L)
                    .y(SessionValueMapper(presenter, speaker, 4))
                    .p(speaker)
                    .q(!speaker)
            }
            12 ->{
                val provider = value as CallProvider
                // Events come from presenter.providerEvents, narrowed with a ProviderFilter for
                // this provider, and are then passed to v81 with null.
                val providerEvent = u71(presenter.providerEvents, ProviderFilter(provider, 11)).X(1L)
                v81(providerEvent, null)
            }
            13 ->{
                val viewCall = value as CallSession.Action.CallAction.ViewCall
                // The viewed call is parked as INDEPENDENT, and the result is chained through
                // handler case 24 and CallSessionConsumer case 3.
                val parked = presenter.parkCall(viewCall.data, ParkInfo.ParkType.INDEPENDENT)
                    .w(CallActionHandler(presenter, 24), false, Int.MAX_VALUE)
                    .s(CallSessionConsumer(presenter, 3), qi0.d, qi0.c, qi0.c)
                // Further steps are applied with the shared ValueHolder FILTER and ValueHolder2
                // MAPPER, and then with CallParkingStep tagged 25.
                j81(j81(u71(parked, ValueHolder.FILTER), ValueHolder2.MAPPER), CallParkingStep(presenter, 25))
            }
            14 ->{
                val state = value as CallState
                j81(presenter.preCallWork.X(1L), CallbackDispatcher3(state, 25))
            }
            15 ->{
                value as CallProvider
                // The provider is only cast, and a new CallUiSink for the presenter is returned.
                CallUiSink(presenter)
            }
            16 ->{
                val parkedCallClose = value as CallSession.Action.UiAction.ParkedCallClose
                // Built from the providers in callingProviderManager, combined with the
                // ParkedCallClose action.
                u71(presenter.callingProviderManager.providers(), CallbackDispatcher2(parkedCallClose, 6))
            }
            17 ->{
                value as CallSession.Action.UiAction.ColdTransfer
                presenter.preCallWork.X(1L)
            }
            18 ->{
                value as CallSession.Action.UiAction.WarmTransfer
                presenter.preCallWork.X(1L)
            }
            19 ->{
                value as CallSession.Action.UiAction.TransferStatusComplete
                presenter.preCallWork.X(1L)
            }
            20 ->{
                val provider = value as CallProvider
                ProviderActionSource(presenter, provider)
            }
            21 ->{
                val callProvider = value as CallProvider
                // Calls are observed from callManager and passed through CallParkingStep 26. The
                // received provider then goes to ActiveCallNotificationFactory.
                val calls = u71(presenter.callManager.observeCalls(), ResultListenerHolder.FILTER)
                    .V(CallParkingStep(presenter, 26))
                j81(calls, ActiveCallNotificationFactory(presenter, callProvider, 0))
            }
            22 ->{
                val result = value as Resource
                j81(presenter.preCallWork.X(1L), RxCallbackDispatcher(result, 2))
            }
            23 ->{
                val calls = value as List<*>
                // Collects the UI state of each call that has an entry keyed by its callParams,
                // keeping input order and skipping untracked calls. For example, three calls with
                // two tracked entries yield a list of 2, and the log reports 2.
                val list = ArrayList<CallSession.CallUi>()
                (calls as Iterable<CallRecord>).forEach { call ->
                    presenter.callUiByParams[call.callParams]?.let {
                        list.add(it)
                    }
                }
                Timber.d("Number of parked call UI states: ${list.size}")
                list
            }
            24 ->{
                val result = value as Resource
                j81(presenter.preCallWork.X(1L), ResultCallbackDispatcher(result, 2))
            }
            else ->{
                val user = value as User
                // Any caseId outside 0 to 24 expects a User. The agent and agent-details fetches
                // are each paired with that user and then merged by c71.i using the COMBINER.
                val agent = sq1(presenter.agentStore.fetchAgent(), UserCallsHandler(user, presenter, 3))
                val agentDetails = sq1(presenter.agentStore.fetchAgentDetails(), ActionMapper(user, presenter, 4))
                c71.i(agent, agentDetails, ResultListenerHolder.COMBINER)
            }
        }
    }
}
