/*
 * A single Converter class whose behavior is selected by kind, with each shared instance in the
 * companion fixing one kind. convert casts value to the type that the kind expects and derives a
 * result from it. The results include FlowResults built from errors, fields pulled out of backend
 * responses, call-session actions built from UI and notification events, and constant values. An
 * input of the wrong type makes the cast throw ClassCastException.
 */
package unnamed

import android.net.Uri
import com.dorvalin.freshcaller.backend.model.AttestationResult
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.freshcaller.backend.model.Calls
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.Contacts
import com.dorvalin.freshcaller.backend.model.SubmitFeedbackResponse
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.backend.model.TokenResponse
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.util.exceptions.GoException
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

/**
 * kind is read only by convert. The values 0 through 28 each have a branch; any other value,
 * including 29, takes the else branch.
 */
class MappingFunction(private val kind: Int) : Converter<Any, Any?> {
    companion object {
        @JvmField val mapErrorOrSuccess = MappingFunction(0)
        @JvmField val mapSuccessFlag = MappingFunction(1)
        @JvmField val mapAttestedFlag = MappingFunction(2)
        @JvmField val mapEndCall = MappingFunction(3)
        @JvmField val mapListSize = MappingFunction(4)
        @JvmField val mapUpdateNotes = MappingFunction(5)
        @JvmField val mapErrorOrNull = MappingFunction(6)
        @JvmField val mapCallsField = MappingFunction(7)
        @JvmField val mapErrorOrTrue = MappingFunction(8)
        @JvmField val mapAccessToken = MappingFunction(9)
        @JvmField val mapTransferDismiss = MappingFunction(10)
        @JvmField val mapTransferToFlow = MappingFunction(11)
        @JvmField val mapMoreTrue = MappingFunction(12)
        @JvmField val mapLtValue = MappingFunction(13)
        @JvmField val mapSelectionFlag = MappingFunction(14)
        @JvmField val mapBooleanValue = MappingFunction(15)
        @JvmField val mapContactsList = MappingFunction(16)
        @JvmField val mapAlwaysTrue = MappingFunction(17)
        @JvmField val mapContactsToItems = MappingFunction(18)
        @JvmField val mapCallsCall = MappingFunction(19)
        @JvmField val mapListTake = MappingFunction(20)
        @JvmField val mapCountryPair = MappingFunction(21)
        @JvmField val mapUnit = MappingFunction(22)
        @JvmField val mapFeedbackSuccess = MappingFunction(23)
        @JvmField val mapActivityUris = MappingFunction(24)
        @JvmField val mapCallAction = MappingFunction(25)
        @JvmField val mapParkedTrue = MappingFunction(26)
        @JvmField val mapHomeGrant = MappingFunction(27)
        @JvmField val mapCallId = MappingFunction(28)
        @JvmField val mapHomeLoad = MappingFunction(29)
    }

    override fun convert(value: Any): Any? {
        return when (kind) {
            // Ignores the input and returns NoResult.
            22 -> {
                NoResult
            }
            // The Throwable becomes a FlowResult. A GoException whose code equals the DEFAULT
            // error type value becomes Success(false) tagged 1, and any other error is wrapped in
            // ErrorWrapper.ConstantSupplier and tagged 0.
            0 -> {
                val throwable = value as Throwable
                when {
                    throwable is GoException && throwable.code == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.value -> {
                        FlowResult(Success(false), 1)
                    }
                    else -> {
                        FlowResult(ErrorWrapper.ConstantSupplier(throwable), 0)
                    }
                }
            }
            // The input pair is (call list, minimum). Example: three calls, two of them Parked,
            // with a minimum of 2 gives Pair2(true, 2); the same calls with a minimum of 3 give
            // Pair2(false, 2).
            28 -> {
                val result = value as Pair2<*, *>
                val calls = result.first as List<CallRecord>
                val minNumberParked = result.second as Int
                val parkedCalls = calls.count { it.callState is CallState.InProgress.Parked }
                Pair2(parkedCalls >= minNumberParked, parkedCalls)
            }
            // Returns the integration details carried by the launch event.
            13 -> {
                val event = value as LaunchFreshsalesEvent
                event.freshSalesIntegrationDetails
            }
            // Ignores the input and always yields More(true), whereas MoreButtonAction sends
            // More(false).
            12 -> CallSession.Action.UiAction.More(true)
            11 -> {
                val flow = value as CallFlow
                CallSession.Action.UiAction.TransferToFlow(flow)
            }
            // Any Int input yields DismissTransferFlow; a non-Int input fails the cast.
            10 -> {
                val result = value as Int
                CallSession.Action.UiAction.DismissTransferFlow
            }
            // Pairs the country code with false.
            21 -> Pair2(value as CountryCode, false)
            16 -> {
                // Unwraps the list held in the Contacts response.
                val contacts = value as Contacts
                contacts.contacts
            }
            // Each contact becomes a ContactResult item, and the list is wrapped in ValueHolder;
            // an empty input gives an empty wrapped list.
            18 -> ValueHolder((value as List<Contact>).map { ContactSearchListItem.ContactResult(it) })
            17 -> true
            // Returns the first element of the pair, cast to Boolean.
            15 -> (value as Pair2<*, *>).first as Boolean
            // Returns the element count; an empty list gives 0.
            4 -> (value as List<*>).size
            // Kinds 19 and 7 share this branch and both return the call field of Calls.
            19, 7 -> {
                val calls = value as Calls
                calls.call
            }
            // Keeps at most the first 10 elements. A shorter list keeps its size, so 4 items stay
            // 4.
            20 -> {
                val contactsList = value as List<*>
                contactsList.take(10)
            }
            // Comparing with true turns a null success into false, unlike kind 1, which returns
            // the field as it is.
            23 -> {
                val response = value as SubmitFeedbackResponse
                response.success == true
            }
            // Returns the response's success field unchanged.
            1 -> {
                val response = value as Success
                response.success
            }
            // A missing success flag is replaced by false in a rebuilt copy, so downstream code
            // always gets a non-null flag; a flag that is already set passes through untouched.
            5 -> {
                var success = value as UpdateNotesResponse
                if (success.success == null) {
                    val builder = success.newBuilder()
                    builder.success = false
                    success = builder.build()
                }
                success
            }
            // True while saving or once the notes are saved; false only when neither holds.
            14 -> {
                val state = value as CallNotes.SaveNotesState
                state.isSaving || state.isNotesSaved
            }
            // Same split as kind 0, except that the DEFAULT error becomes an empty list tagged 1.
            6 -> {
                val throwable = value as Throwable
                when {
                    throwable is GoException && throwable.code == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.value -> {
                        FlowResult(emptyList<Any>(), 1)
                    }
                    else -> {
                        FlowResult(ErrorWrapper.ConstantSupplier(throwable), 0)
                    }
                }
            }
            // Same split as kind 0, except that the DEFAULT error becomes Success(true) tagged 1.
            8 -> {
                val throwable = value as Throwable
                when {
                    throwable is GoException && throwable.code == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.value -> {
                        FlowResult(Success(true), 1)
                    }
                    else -> {
                        FlowResult(ErrorWrapper.ConstantSupplier(throwable), 0)
                    }
                }
            }
            24 -> {
                val result = value as ActivityResult
                // Picked URIs: every clip item first, then the single data URI
                val uris = ArrayList<Uri>()
                // Multiple selections arrive in clipData. A result with no intent data gives an
                // empty list.
                val clipData = result.data?.clipData
                if (clipData != null) {
                    for (index in 0 until clipData.itemCount) {
                        uris.add(clipData.getItemAt(index).uri)
                    }
                }
                result.data?.data?.let { uris.add(it) }
                uris
            }
            // Only AcceptCall and RejectCall are mapped, each with a null argument; any other
            // CallAction makes convert throw IllegalArgumentException.
            25 -> {
                val callAction = value as CallNotification.CallAction
                when {
                    callAction is CallNotification.CallAction.AcceptCall -> {
                        CallSession.Action.CallAction.AcceptCall(null)
                    }
                    callAction is CallNotification.CallAction.RejectCall -> {
                        CallSession.Action.CallAction.RejectCall(null)
                    }
                    else -> {
                        throw IllegalArgumentException("Unknown call action $callAction")
                    }
                }
            }
            // Like kind 17, ignores the input and returns true.
            26 -> true
            // Returns the id of the number chosen as the default.
            27 -> {
                val defaultNumber = value as HomeFragmentViewModel.ViewEvent.SetDefaultNumber
                defaultNumber.number.id
            }
            // Any End event yields EndCall.
            3 -> {
                val end = value as CallControls.Event.End
                CallSession.Action.UiAction.EndCall
            }
            // Returns the access_token field of the token response.
            9 -> {
                val accessToken = value as TokenResponse
                accessToken.access_token
            }
            // Returns the attestation's secure field.
            2 -> {
                val result = value as AttestationResult
                result.secure
            }
            else -> {
                // Reached by kind 29 and by any kind without a branch; the input must be an
                // AgentStatusChange or the cast throws.
                val statusChange = value as HomeFragmentViewModel.ViewEvent.AgentStatusChange
                statusChange.status
            }
        }
    }
}
