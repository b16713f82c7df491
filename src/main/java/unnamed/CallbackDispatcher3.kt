/*
 * Bundles many unrelated one-argument callbacks into one class: caseParam picks the branch,
 * captured supplies that branch's context object, and the argument o is cast to the type the
 * branch expects. Each branch casts both values, so a mismatch between caseParam, captured and the
 * incoming value fails with ClassCastException. Branches build pairs, run side effects such as
 * logging or store writes, or return reactive chains assembled from other dispatchers. Every
 * numbered branch returns, so case numbers outside 0 through 22 fall through to the call-state
 * check at the end.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.Integration
import com.dorvalin.freshcaller.backend.model.Integrations
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackServiceController
import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshcaller.util.views.SelectableTextView
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.session.CallSession
import timber.log.Timber

/**
 * An instance is fixed to one branch for its lifetime, since both captured and caseParam are
 * read-only.
 */
class CallbackDispatcher3(val captured: Any?, val caseParam: Int) :
    xh0<Any?, Any?> {

    /**
     * Runs the branch chosen by caseParam on o and returns its result, whose type differs from
     * branch to branch.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun d(o: Any?): Any? {
        when (caseParam){
            0 -> {
                val m = captured as SaveContactFragment
                val response = o as CreateCompanyResponse

                // An absent or empty nameError means creation succeeded and the company name is
                // returned with true; otherwise a RunnableDispatcher (case 1) holding the fragment
                // and response is passed to b on the ui scheduler, and an empty name with false is
                // returned.
                return if (response.nameError.isNullOrEmpty()) {
                    Pair(response.company.name, true)
                } else {
                    m.schedulerProvider.ui().b(RunnableDispatcher(m, response, 1))
                    Pair("", false)
                }
            }
            1 -> {
                val m = captured as DialPadFragment
                // Every dash is removed from the number text before NumberFormatter.format, so
                // "1-800" is formatted as "1800", and the comparison with each item's iso ignores
                // case.
                val kw = o as kw1

                // Only a single matching entry counts; none or several give an empty result
                val match = (m.contextHelperLazy.value as List<*>).singleOrNull {
                    (it as DialPadItem).iso.equals(
                        NumberFormatter.format(kw.a().toString().replace("-", "")),
                        true
                    )
                } as DialPadItem?
                return if (match != null) i81(match) else s71.l
            }
            2 -> {
                val m = captured as HomeActivity
                val gb = o as Pair<*, *>
                val view = gb.first as View
                val dialog = gb.second as androidx.appcompat.app.b

                // Each button's clicks go through ClickMappers.CLICK and then its own choice
                // mapper, so the cancel and proceed streams carry distinct values.
                val cancelClicks = j81(
                    j81(
                        o32(view.findViewById<AppCompatTextView>(R.id.tvDndDialogButtonCancel)),
                        ClickMappers.CLICK
                    ),
                    CancelChoiceMappers.CANCEL
                )
                val proceedClicks = j81(
                    j81(
                        o32(view.findViewById<AppCompatTextView>(R.id.tvDndDialogButtonProceed)),
                        ClickMappers.CLICK
                    ),
                    ProceedChoiceMappers.PROCEED
                )
                // Both click streams go to c71.F, and the result is wrapped first with
                // ActionDispatcher case 12 holding the dialog, then with ActivityEventDispatcher
                // case 6 holding the activity.
                return rq1(
                    mq1(c71.F(cancelClicks, proceedClicks).v(), ActionDispatcher(dialog, 12)),
                    ActivityEventDispatcher(m, 6)
                )
            }
            3 -> {
                val m = captured as CallActionsViewModel
                val hk = o as DeviceIntegrityStatus

                // markIntegrityChecked(false) is followed through o by a ValueSupplier (case 3)
                // holding the incoming status.
                Timber.d("Integrity check timestamp marked...")
                return m.miscStore.markIntegrityChecked(false)
                    .o(ValueSupplier(hk, 3))
            }
            4 -> {
                val m = captured as CallDetailsLoader
                val state = o as CallDetailsLoader.CallDetailsState.InitialState

                // Returns the loader's callSummary whatever the initial state holds.
                return m.callSummary
            }
            5 -> {
                val m = captured as FilterDialogFragment
                val unit = o as Unit

                // The Unit argument only triggers a fresh read of whether the "all" filter view is
                // selected.
                return m.view.findViewById<SelectableTextView>(R.id.stvFilterAll).isSelected
            }
            6 -> {
                val m = captured as HomeFragmentViewModel
                val dk = o as GlobalStartCallEvent

                // x stays false unless the call's integration details are of the subtype checked
                // below.
                var x = false
                var d = CallParams.OutgoingCallParams(dk.toNumber, integrationDetails = m.integrationDetails)
                val details = d.integrationDetails

                if (details is CallParams.IntegrationDetails.FreshSalesIntegrationDetails){
                    // The number comes from the holder's numberResult; the !! makes a missing
                    // result throw NullPointerException instead of continuing.
                    val number = m.homeDataHolder.numberResult.d0()!!.value().number
                    d = d.copy(
                        integrationDetails = m.integrationHelper.addNumberParam(
                            details,
                            number
                        )
                    )
                    // x is read from the original details, not from the copy with the number
                    // added, and is true only when their initiator_app param equals the literal
                    // compared here.
                    x = details.params["initiator_app"] == "freshsales"
                }

                return Pair(x, d)
            }
            7 -> {
                val m = captured as List<*>
                val integer = o as Int

                // HomeViewModelDispatcher case 4 builds this case around a list and combines it
                // with callLogLimit() through xq1, so the result pairs that list with the limit.
                return Pair(m, integer)
            }
            8 -> {
                val m = captured as CallRecordingConnectionManager.PlayerIntent
                val b = o as Boolean

                // The incoming Boolean does not affect the result; the captured intent is returned
                // as is.
                return m
            }
            9 -> {
                val m = captured as CallRecordingPlaybackServiceController
                val b = o as CallRecordingPlaybackServiceController.PlayCommand

                val uri = b.uri
                // With a uri, a PlaybackUriCallable filtered by PlaybackFilters.SOURCE and a
                // download chain built from the uri and auth headers, with Timber.Forest given to
                // ErrorLogger and a SourceCallbackAdapter at the end, both go to oz0 with the
                // single transformer, and RxCallbackDispatcher case 10 receives the command;
                // without a uri, oq1 wraps the command with case 1.
                return if (uri != null) {
                    val source = hz0(PlaybackUriCallable(m, uri)).c(PlaybackFilters.SOURCE)
                    val download = mq1(
                        lq1(
                            iq1(CallbackAdapter3(uri, m.authHeaders, 7)),
                            ErrorLogger(Timber.Forest, 0)
                        ),
                        SourceCallbackAdapter(uri, m, 5)
                    ).q(uri)
                    xq1(
                        oz0(source, download).e(m.schedulerProvider.getSingleTransformer()),
                        RxCallbackDispatcher(b, 10)
                    )
                } else {
                    oq1(b, 1)
                }
            }
            10 -> {
                val m = captured as AccountDataSource
                val gb = o as Pair<*, *>
                val domain = gb.first as String

                // A false second element returns the domain with false at once, with no
                // validation.
                return if (!(gb.second as Boolean))
                    i81(Pair(domain, false))
                else {
                    val trimmed = domain.trim().trim()
                    val validation = m.accountRepository.validateDomain(
                        if (!trimmed.startsWith("https://") &&
                            !trimmed.startsWith("http://")
                        )
                            "https://$trimmed"
                        else
                            trimmed
                    ).p(true)
                    // DomainErrorHandler case 0 holds the domain as typed, and the chain ends by
                    // giving L the pair of that domain and false.
                    val results = qq1(validation, DomainErrorHandler(m, domain, 0))
                        .v()
                        .L(Pair(domain, false))
                    b81(LambdaDispatcher3(m, 2))
                        .w(DomainResultAdapter(results, m, domain), false, Int.MAX_VALUE)
                }
            }
            11 -> {
                val m = captured as LoginActivity
                val gb = o as Pair<*, *>

                // The login error message is hidden each time a new value arrives, before the
                // pair's first element is returned as a String.
                m.findViewById<TextView>(R.id.loginfreshcallererrormsg).visibility = View.GONE
                return gb.first as String
            }
            12 -> {
                val m = captured as Pair<*, *>
                val d = o as Success

                // The Success value does not affect the result; the captured pair is returned
                // unchanged.
                return m
            }
            13 -> {
                val m = captured as SessionController
                val integrations = o as Integrations

                // Only SUPPORT360 integrations are stored, each with l() called at once, so with
                // several such entries the domain is saved once per entry in list order and the
                // last one written remains.
                integrations.integrations.forEach { integration ->
                    if (integration.type == Integration.Type.SUPPORT360) {
                        Timber.d("Storing support360 domain url...")
                        m.accountStore.saveSupport360Domain(integration.domain).l()
                    }
                }
                return Unit
            }
            14 -> {
                val m = captured as FirebaseTokenRepository
                val s = o as String

                Timber.d("Firebase token : $s")
                // The token string and the repository are handed to CallbackAdapter3 case 6,
                // wrapped by iq1 and then oo.
                return oo(iq1(CallbackAdapter3(s, m, 6)))
            }
            15 -> {
                val m = captured as c71<*>
                val i = o as Int

                // The incoming Int does not affect the result; the captured value is returned
                // unchanged.
                return m
            }
            16 -> {
                val m = captured as AbstractStateMachineCallingProvider
                val cj = o as Resource<*>

                // The current user load is passed through xq1 with RxCallbackDispatcher case 22
                // holding the incoming resource.
                return xq1(m.loadCurrentUser(), RxCallbackDispatcher(cj, 22)).v()
            }
            17 -> {
                val m = captured as CallPreparer
                val d = o as CallParams.OutgoingCallParams

                // The result does not depend on the outgoing params; the repository's
                // prepareCall() is returned directly.
                return m.callRepository
                    .prepareCall()
            }
            18 -> {
                val m = captured as CallState
                val rk = o as CallActions

                // Cases 18 to 22 and the fallback all receive a CallActions value and combine it
                // with the captured value.
                return Pair(m, rk.getParkInfo())
            }
            19 -> {
                val m = captured as Boolean
                val rk = o as CallActions

                return rk.hold(m)
            }
            20 -> {
                val m = captured as CallSession.Action.UiAction.Park
                val rk = o as CallActions

                return Pair(rk, m.shouldPark)
            }
            21 -> {
                val m = captured as String
                val rk = o as CallActions

                // DigitsSender is built from the actions and the captured digit string.
                return DigitsSender(rk, m)
            }
            22 -> {
                val m = captured as CallState.InProgress.Transfer.TransferringStatus
                val rk = o as CallActions

                return Pair(m, rk)
            }
        }
        // Any other case: pairs the call actions with whether their call is in one of the listed states
        val m = captured as CallParams
        val rk = o as CallActions

        // Equal park info gives false whatever the state; otherwise the result is true only for
        // the eleven states listed, so Queued.Connecting gives true and any unlisted state gives
        // false.
        return if (rk.getParkInfo() == m)
            Pair(false, rk)
        else {
            val state = rk.getCallState()
            if (state is CallState.Queued.Idle ||
                state is CallState.Queued.MicPermissionNeeded ||
                state is CallState.Queued.Connecting ||
                state is CallState.InProgress.Accepted ||
                state is CallState.InProgress.Transfer ||
                state is CallState.InProgress.Callback ||
                state is CallState.InProgress.ParkStatus ||
                state is CallState.InProgress.UnParked ||
                state is CallState.InProgress.CustomerConnected ||
                state is CallState.InProgress.Connected ||
                state is CallState.InProgress.CallActionsReady
            )
                Pair(true, rk)
            else
                Pair(false, rk)
        }
    }
}
