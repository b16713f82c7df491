/*
 * Packs many small stream callbacks into one class. Each instance carries a fixed kind number, and
 * both apply (used as a mapper) and accept (used as a consumer) switch on that number to pick
 * their behavior. The companion builds one shared instance per role. Mapper roles and logging
 * roles reuse the same numbers, so the kind alone does not say which method a caller uses; the
 * field the instance was taken from does. apply casts its input to the type its branch expects and
 * returns a converted value. accept mostly logs, and for kind 17 it writes AppGlobals.pathPrefix.
 * An input of the wrong type for a branch throws ClassCastException.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.backend.model.HeapProperties
import com.dorvalin.freshcaller.backend.model.Note
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import timber.log.Timber

/**
 * kind is fixed at construction and picks the branch in both methods; a kind with no case of its
 * own falls to that method's else branch.
 */
class CallActionHandler2(@JvmField val kind: Int) : MapFunction<Any?, Any?>, ValueConsumer<Any?> {
    override fun apply(inputs: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 returns the setup params unchanged and only adds a debug log on the way
                // through.
                val input = inputs as CallSetupParams
                Timber.d("Twilio params: Reconnecting going to call ")
                input
            }
            1 -> {
                val input = inputs as Boolean
                // Kinds 1 and 2 give the same output, the boolean wrapped in Success, for example
                // true becomes Success(true).
                CallResult.Success(input)
            }
            2 -> {
                val input = inputs as Boolean
                CallResult.Success(input)
            }
            3 -> {
                val input = inputs as CallDetails
                val builder = input.newBuilder()
                // The details are rebuilt so that a missing record type becomes DO_NOT_RECORD, and
                // an existing one is kept. For example, input with record_type null gives a copy
                // with DO_NOT_RECORD, while input with any other type gives a copy with that same
                // type.
                builder.record_type = input.record_type
                    ?: com.dorvalin.freshcaller.backend.model.Number.RecordType.DO_NOT_RECORD
                builder.build()
            }
            4 -> {
                // Kinds 4 and 5 ignore their input and always emit Success(true); kind 6 always
                // emits Success(false).
                CallResult.Success(true)
            }
            5 -> {
                CallResult.Success(true)
            }
            6 -> {
                CallResult.Success(false)
            }
            7 -> {
                val state = inputs as Lifecycle.State
                // True only for states ordered before STARTED, that is DESTROYED, INITIALIZED and
                // CREATED; STARTED and RESUMED give false.
                state < Lifecycle.State.STARTED
            }
            8 -> {
                // toCallStateTuple mapper
                val input = inputs as CallingProvider
                // The params and the state are both read when the item arrives, so the pair is a
                // snapshot of the provider at that moment.
                val pid = input.callParams()
                val callState = input.currentState()
                Pair2(pid, callState)
            }
            9 -> {
                // keyPadUi mapper
                val input = inputs as CallSession.Action.UiAction.KeyPad
                KeyPadUiUpdate(input)
            }
            10 -> {
                // visibilityUi mapper
                val visible = inputs as Boolean
                // let only passes the boolean through, so the result is a CallVisibilityUpdate
                // holding the same flag.
                visible.let { input ->  CallVisibilityUpdate(input) }
            }
            11 -> {
                // providerUi mapper
                val input = inputs as CallingProvider
                // The provider itself is wrapped, so the acknowledger sees the provider's live
                // state rather than a copy.
                CallUiAcknowledger(input)
            }
            // Ignores its input and returns the same TransferQueueUi object for every item.
            12 -> {
                // transferQueueUi mapper
                TransferQueueUi
            }
            13 -> {
                // transferToFlow tuple mapper
                val input = inputs as Pair2<*, *>
                // The pair must hold the action first and the provider second; the handler's
                // constructor takes them in the opposite order.
                val action = input.first as CallSession.Action.UiAction.TransferToFlow
                val step = input.second as CallingProvider
                TransferToFlowHandler(step, action)
            }
            14, 15, 16 -> {
                val input = inputs as Pair2<*, *>
                val result = input.second as CallResult<*>

                // Only a Failure is logged, with a prefix chosen by kind. A result that is neither
                // Success nor Failure produces no log and maps to false below.
                if (result is CallResult.Failure<*>) {
                    val prefix = when (kind) {
                        14 -> "Auto-parking during accept failed : "
                        15 -> "Auto-parking during resume failed : "
                        else -> "Auto-parking during view failed : "
                    }
                    Timber.w(prefix + result.throwable.message)
                }

                // For example, Success carrying data d gives (true, d), and a Failure gives false
                // paired with whatever dataOrNull returns for it.
                Pair2(result is CallResult.Success<*>, result.dataOrNull())
            }
            else -> {
                // call count and whether any call is queued
                val input = inputs as List<CallEntry>
                // Returns the list size and whether at least one entry is Queued. For example,
                // three entries with one Queued give (3, true), and an empty list gives (0,
                // false).
                val countQueued = input.filter { it.callState is CallState.Queued }.isNotEmpty()
                Pair2(input.size, countQueued)
            }
        }
    }

    override fun accept(item: Any?) {
        when (kind) {
            0 -> {
                val input = item as Throwable
                // These two wrapper types are only logged. Every other error is handed to the
                // current thread's uncaught-exception handler through a safe call, so nothing is
                // forwarded when that handler is null.
                if (input is UndeliverableException || input is OnErrorNotImplementedException) {
                    Timber.e(input)
                } else {
                    val currentThread = Thread.currentThread()
                    currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, input)
                }
            }
            1 -> {
                Timber.i("Cannot fetch session!")
            }
            2 -> {
                Timber.i("Error fetching integrations for the account")
            }
            3 -> {
                val input = item as Throwable
                Timber.e(input, "getDomain failed")
            }
            4 -> {
                Timber.i("Setting up backend failed")
            }
            5 -> {
                val input = item as HeapProperties
                Timber.i("Session details fetched and cached $input")
            }
            6 -> {
                val input = item as Agent
                Timber.i("changeAgentStatus success status changed: ${input.available_on}")
            }
            7 -> {
                val input = item as Call
                Timber.i("getLastOutgoingCall success callId :${input.id}")
            }
            8 -> {
                Timber.i("get twilioAccessToken success")
            }
            9 -> {
                val input = item as CreateContactResponse
                // A contact or id that is missing is logged as the text "null" rather than
                // failing.
                val contactId = input.contact?.id ?: "null"
                Timber.i("saveContact success for $contactId")
            }
            10 -> {
                // ignored
            }
            11 -> {
                val input = item as Throwable
                Timber.w(input)
            }
            12 -> {
                val input = item as Throwable
                Timber.e(input)
            }
            13 -> {
                Timber.d("Using redirected URL from cache")
            }
            14 -> {
                val input = item as Boolean
                Timber.i("isSales360Bundle result: $input")
            }
            15 -> {
                Timber.i("isSales360Bundle result: $item")
            }
            16 -> {
                val input = item as Boolean
                Timber.i("isFreshdeskIntegrated result: $input")
            }
            17 -> {
                // redirectedHost handler
                val input = item as Pair2<*, *>
                val host = input.first as CharSequence
                // Sets a process-wide path prefix from the host in the pair's first slot, so every
                // emission overwrites the previous value. For example, "a.crmsuite.example" sets
                // "/crm/phone", and any other host sets an empty prefix.
                if (host.contains(".crmsuite-dev.example")
                        || host.contains(".crmsuite.example")) {
                    AppGlobals.pathPrefix = "/crm/phone"
                } else {
                    AppGlobals.pathPrefix = ""
                }
            }
            18 -> {
                Timber.d("Token registration successful!")
            }
            19 -> {
                val input = item as Note
                Timber.d("Fetching notes done : ${input.note}")
            }
            20 -> {
                val input = item as Throwable
                // The debug message is logged first, then the throwable itself at error level.
                Timber.d("Unable to disconnect customer leg... Call doesn't exist maybe?")
                Timber.e(input)
            }
            21 -> {
                val input = item as Throwable
                Timber.e(input, "Error waiting for parking result")
            }
            22 -> {
                val input = item as ActiveAndPendingCalls
                Timber.d("CALL_PARKING Current call pending transitions value : $input")
            }
            else -> {
                // Reached by kind 23 and by any kind without its own case; the item is ignored.
                Timber.d("Ending call due to request from action stream")
            }
        }
    }

    /**
     * Every field holds a shared instance, and instances with the same kind behave identically, so
     * the names only document their intended use.
     */
    companion object {
        @JvmField val reconnectMapper = CallActionHandler2(0)
        @JvmField val toBooleanResult = CallActionHandler2(1)
        @JvmField val toBooleanResultAlt = CallActionHandler2(2)
        @JvmField val copyRecordType = CallActionHandler2(3)
        @JvmField val trueResultFromEvent = CallActionHandler2(4)
        @JvmField val trueResultFromUi = CallActionHandler2(5)
        @JvmField val falseResultFromUi = CallActionHandler2(6)
        @JvmField val isNotStarted = CallActionHandler2(7)
        @JvmField val toCallStateTuple = CallActionHandler2(8)
        @JvmField val keyPadAction = CallActionHandler2(9)
        @JvmField val visibilityAction = CallActionHandler2(10)
        @JvmField val providerAction = CallActionHandler2(11)
        @JvmField val transferFlowState = CallActionHandler2(12)
        @JvmField val transferToFlowTuple = CallActionHandler2(13)
        @JvmField val autoParkAcceptResult = CallActionHandler2(14)
        @JvmField val autoParkResumeResult = CallActionHandler2(15)
        @JvmField val autoParkViewResult = CallActionHandler2(16)
        /**
         * apply has no case for 17, so this mapper runs the else branch that counts CallEntry
         * items. In accept, the same number runs the host handler.
         */
        @JvmField val queuedCountMapper = CallActionHandler2(17)
        /**
         * Same kind as reconnectMapper, so its apply branch would also pass setup params through;
         * used as a consumer, it runs the error branch.
         */
        @JvmField val logUndeliveredError = CallActionHandler2(0)
        @JvmField val logCannotFetchSession = CallActionHandler2(1)
        @JvmField val logIntegrationsError = CallActionHandler2(2)
        @JvmField val logDomainError = CallActionHandler2(3)
        @JvmField val logBackendError = CallActionHandler2(4)
        @JvmField val logSessionDetails = CallActionHandler2(5)
        @JvmField val logAgentStatus = CallActionHandler2(6)
        @JvmField val logOutgoingCall = CallActionHandler2(7)
        @JvmField val logTwilioToken = CallActionHandler2(8)
        @JvmField val logContactSaved = CallActionHandler2(9)
        @JvmField val dialpadNoop = CallActionHandler2(10)
        @JvmField val logFeedbackError = CallActionHandler2(11)
        @JvmField val logErrorNoContext = CallActionHandler2(12)
        @JvmField val logRedirectedUrl = CallActionHandler2(13)
        @JvmField val logSales360Flag = CallActionHandler2(14)
        @JvmField val logSales360BundleFlag = CallActionHandler2(15)
        @JvmField val logFreshdeskFlag = CallActionHandler2(16)
        @JvmField val setPathPrefix = CallActionHandler2(17)
        @JvmField val logTokenRegistered = CallActionHandler2(18)
        @JvmField val logNoteFetched = CallActionHandler2(19)
        @JvmField val logDisconnectError = CallActionHandler2(20)
        @JvmField val logParkingError = CallActionHandler2(21)
        @JvmField val logParkingTransitions = CallActionHandler2(22)
        @JvmField val logCallEnded = CallActionHandler2(23)
    }
}
