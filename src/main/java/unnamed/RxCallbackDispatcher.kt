/*
 * Routes Rx callbacks for many screens, view models and services through one class. The
 * constructor captures a target and a caseId, and each of the three interface methods switches on
 * caseId, casting target and the incoming value to the types that branch expects. g only causes
 * side effects such as logging, view changes and pushes into state holders. d maps a value to a
 * result, and several of its branches build and return a new Rx chain instead of a plain value. a
 * wraps a whole xc0 stream. The same caseId means something different in each method, so a caseId
 * only has meaning together with the method it is called through, and a mismatched cast throws
 * ClassCastException.
 */
package unnamed

import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import com.dorvalin.freshcaller.backend.model.Logs
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.contacts.home.ContactsListView
import com.dorvalin.freshcaller.feedback.FeedbackActivity
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackServiceController
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity
import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.util.log.PushLogWorker
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.google.android.material.textfield.TextInputEditText
import com.heapanalytics.android.internal.HeapInternal
import com.squareup.wire.Message
import timber.log.Timber

// One shared Rx callback: caseId selects which captured target is used and what each call does.
@Suppress("UNCHECKED_CAST")
class RxCallbackDispatcher(@JvmField val target: Any?, @JvmField val caseId: Int
) : br<Any?>, ye0<Any?, Any?>, xh0<Any?, Any?> {

    /**
     * Side-effect callback that returns nothing. Each branch casts target and o, then logs,
     * updates views or forwards the value into the target's state holders.
     */
    override fun g(o: Any?) {
        when(caseId){
            0 ->{
                target as RemoteFeature
                o as Throwable
                // Case 0 handles a failure, and the feature key and error text go only to the
                // debug log.
                val message = "Cannot check availability of ${target.featureKey} due to ${o.message}"
                Timber.d(message)
            }
            1 ->{
                target as Agent.AvailabilityStatus
                o as Throwable
                // Case 1 logs at error level with the throwable attached, naming the status that
                // was being set.
                Timber.e(o,"changeAgentStatus failed for status $target")
            }

            2 ->{
                target as AllCallsFragment
                // Case 2 handles search text. A null query does nothing, while an empty string
                // still hides the no-records view and the result label.
                o as String?
                o?.let { query ->
                    target.R?.findViewById<View>(R.id.tvNoRecordsFoundSearch)!!.visibility = View.GONE
                    if (query.isNotEmpty()) {
                        target.R?.findViewById<View>(R.id.callSearchResultText)!!.visibility = View.VISIBLE
                    } else {
                        target.R?.findViewById<View>(R.id.callSearchResultText)!!.visibility = View.GONE
                    }
                    // Queries shorter than minSearchLength show the minimum-length hint and push
                    // an empty SearchQuery. For example, with a minimum of 3, typing "ab" clears
                    // the search instead of searching for "ab".
                    if (query.length < target.minSearchLength) {
                        HeapInternal.suppress_android_widget_TextView_setText(
                            target.R?.findViewById<AppCompatTextView>(
                                R.id.callSearchResultText
                            ), target.Q(R.string.search_min_char))
                        target.searchRelay().a(SearchQuery(""))
                    } else {
                        // Long enough queries show the cancel control, and invalidate forces it to
                        // redraw.
                        target.R?.findViewById<View>(R.id.textSearchCancel)!!.visibility = View.VISIBLE
                        (target.R?.findViewById<View>(R.id.textSearchCancel) as TextView).invalidate()
                        // The result title is only formatted when z() yields a value. The relay
                        // below receives the query either way.
                        target.z()?.let { context ->
                            HeapInternal.suppress_android_widget_TextView_setText(
                                target.R?.findViewById<AppCompatTextView>(R.id.callSearchResultText),
                                String.format(
                                    context.getString(R.string.search_result_title),
                                    query
                                )
                            )
                        }
                        target.searchRelay().a(SearchQuery(query))

                    }

                }
            }
            3 ->{
                target as CallFiltersHelper
                o as CallFilter
                // The filter is stored before the request is rebuilt because the filtered branch
                // reads target.callFilter. A filter with no filters set gives the unfiltered
                // request for the scope.
                target.callFilter = o
                target.request =
                    if (o.hasNoFilters()) CallListRequest.unfiltered(target.scope) else CallListRequest.filtered(target.scope, target.callFilter)
                target.selectedFilter.j(o)
            }
            4 ->{
                target as NotesViewModel2
                o as Throwable
                Timber.i("Notes Update Failed! Error: ${o.message}")
                // After the failure is logged, the save state is reset to a SaveNotesState with
                // both flags false.
                target.saveState.j(NotesViewModel2.SaveNotesState(false, false))
            }
            5 ->{
                target as QueueTransferBottomSheet
                o as TransferTarget
                // The chosen transfer target is wrapped in QueueHelper case 2 and posted to the
                // main-thread executor, so that work runs on the UI thread whatever thread emitted
                // the value.
                target.appExecutors.mainThread().post(QueueHelper(target,o,2))
            }

            6 ->{
                target as View
                val show = o as Boolean
                // false maps to INVISIBLE, not GONE, so the view keeps its layout space.
                target.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }

            7 ->{
                target as BindViewModel
                target.bindState.j(o as Boolean)
            }
            8 ->{
                target as ContactSearchViewModel2
                o as ContactSearchViewModel2.SearchAction.SearchQuery
                target.searchActions.e(o)
            }
            9 ->{
                target as ExistingContactSelectionBottomSheetFragment
                // Case 9 expects a nested pair (a, (b, c)). Its three parts become the three
                // arguments of onContactSelected, and any other shape throws on the cast.
                val (first, second) = o as Pair<*, *>
                second as Pair<*, *>
                target.onContactSelected.invoke(first, second.first, second.second)
            }
            10 ->{
                target as ContactSearchViewModel
                o as ContactSearchResult
                // The search result itself is ignored. An arriving result only clears the
                // searching flag.
                target.isSearching.j(false)
            }
            11 ->{
                target as ContactsListView
                // The pair is spread into the two arguments of itemClickListener, which is cast
                // unchecked to a two-argument function.
                val (first, second) = o as Pair<*, *>
                (target.itemClickListener as (Any?, Any?) -> Any?).invoke(first, second)
            }
            12 ->{
                target as ContactDetailFragment
                o as Unit
                // Null or blank numbers are dropped first. With two or more left, a bottom sheet
                // lets the user pick one. With exactly one, a call starts at once through the
                // event bus. With none, nothing happens.
                val numbers =  target.contact.contact_numbers.filterNot { it.phone_number.isNullOrBlank() }
                if(numbers.size >1){
                    ContactNumberBottomSheet(numbers, ContactNumberClickListener(target))
                            .T0(target.H(), ContactNumberBottomSheet.TAG)
                }else if(numbers.size == 1){
                    target.eventBus().post(GlobalStartCallEvent(numbers.first().phone_number))
                }
            }
            13->{
                target as FeedbackActivity
                // The submit control is enabled exactly when the emitted Boolean is true.
                target.findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit).isEnabled =  o as Boolean
            }
            14 ->{
                target as FeedbackViewModel
                o as Throwable
                // The error is not inspected. The submission state is simply reset with
                // FeedbackSubmissionProgress(false).
                target.submissionState.a(FeedbackSubmissionProgress(false))

            }

            15 ->{
                target as DeviceCheckViewModel
                target.integrityCheckState.g( o as Boolean)
            }
            16 ->{
                target as CallDetailsLoader
                o as Result<*>
                // Every result, failures included, is forwarded. callSummary is only replaced on
                // success, so after a failure it still holds the last successful summary.
                target.callSummaryResult.j(o)
                if(o is Result.Success<*>)
                    target.callSummary = o.value as CallSummary
            }
            17 ->{
                target as FreshdeskCreateTicketActivity
                val isValid = o as Boolean
                val skin = target.findViewById<CustomEditTextSkin>(R.id.cetCreateTicketSubject)
                // A valid subject clears the field error by setting null, and an invalid one shows
                // the empty-subject message.
                skin.error =  if (isValid) null else skin.context.getString(R.string.freshdesk_integration_subject_empty_error)
            }
            18 ->{
                target as LoginActivity
                val isValid = o as Boolean
                // The error message is only hidden on valid input and is never shown here.
                // urlInvalid receives the negated flag, and the box colour switches between
                // focusColor and greyColor.
                if (isValid)
                    target.findViewById<TextView>(R.id.loginfreshcallererrormsg).visibility = View.GONE
                target.loginViewModel().urlInvalid.j(!isValid)
                if (isValid)
                    target.findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).setBoxColor(target.focusColor)
                else
                    target.findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).setBoxColor(
                            target.greyColor
                    )
            }
            19 ->{
                target as CallManagerImpl
                target.isInCall = o as Boolean
            }
            else ->{
                // Any caseId not listed above lands here. The ended session event only drives the
                // provider's state machine with Disconnected.
                target as AbstractStateMachineCallingProvider
                o as SessionEvent.Ended
                target.handleEvent(AbstractStateMachineCallingProvider.Event.Disconnected)
            }
        }
    }

    /**
     * Mapping callback. The return type varies by branch: plain pairs, a built message, or a new
     * Rx chain assembled from the target's repositories and helper dispatchers.
     */
    override fun d(o: Any?): Any? {
        return when(caseId){
            0 ->{
                target as AccountRepositoryHelper
                (o as String)
                .let { token ->
                    Timber.d("Printing jws")
                    // The token is exchanged through the repository, then passed through the
                    // shared ResultMapper.toJws and SharedLambdas.jwsToPublisher steps. The debug
                    // line does not include the token.
                    lq1(xq1(target.repository.exchangeJws(token), ResultMapper.toJws), SharedLambdas.jwsToPublisher)
                }
            }
            1 ->{
                target as AvailableAgentsSheet
                (o as String).let { query ->
                    val searches = c71.W(target.searchQueries)
                            .H(target.schedulers.computation())
                            .V(AgentSearchDispatcher(target, query, 0))
                    val idle: Result<Any?> = Result.Idle()
                    // An Idle result is created only to derive an initial value. If it reports
                    // hasValue, that value is used; otherwise null goes to RxLambdaDispatcher case
                    // 0.
                    val initial = if (idle.hasValue()) idle.value() else null
                    d81(searches.k(RxLambdaDispatcher(initial, 0)).b0(5).j(target.uiSchedulers.main()))
                }
            }
            2 ->{
                target as Int
                (o as List<Any?>).let {
                    // Pairs the captured Int with the list size. For example, target 4 and a
                    // three-element list give Pair(4, 3).
                    Pair(target, it.size)
                }
            }
            3 ->{
                target as SaveContactFragment
                o as SaveContactEvent
                // The company name is the trimmed autocomplete text, so input of only spaces
                // becomes "".
                val companyName = (target.R
                        ?.findViewById<View>(R.id.autoCompleteCompanyView) as AppCompatAutoCompleteTextView)
                        .text.toString()
                        .trim()
                // A new company is only created when the name is non-empty and no existing company
                // is selected in the view model.
                if (companyName.isNotEmpty() && !target.viewModel().isCompanySelected) {
                    Timber.d("Creating company $companyName")
                    val viewModel = target.viewModel()
                    // Creation is put on the view model's io scheduler. The result passes through
                    // AutoPairing case 0 and then CompanyResultDispatcher case 1, which receives
                    // the name.
                    val created = viewModel.companyRepository.createCompany(companyName).t(viewModel.schedulers.io())
                    xq1(created, AutoPairing(target, 0)).v()
                            .s(qi0.d, CompanyResultDispatcher(companyName, target, 1), qi0.c, qi0.c)
                } else {
                    // Otherwise no creation call is made, and Pair(name, true) is handed to i81.
                    // The name may be empty here.
                    i81(Pair(companyName, true))
                }
            }

            4 ->{
                target as ContactSearchViewModel2
                (o as ContactSearchViewModel2.SearchAction.SearchQuery).let{
                    // Runs the contact search for the query and maps the results with
                    // MappingFunction.toSearchResults.
                    target.contactRepository.searchContacts(it.query)
                            .p(MappingFunction.toSearchResults, false, xc0.l, xc0.l)
                }
            }
            5 ->{
                target as FeedbackActivity
                (o as Uri).let{ uri->
                    uq1(FeedbackHelper(target,uri,0)).t(target.schedulers().io())
                            .n(target.schedulers().io()).v()
                }
            }

            6 ->{
                target as HomeActivity
                // The permission onboarding chain is only built when o is false and the device
                // runs API 23 or newer. In every other case ko.l is returned.
                if (!(o as Boolean) && Build.VERSION.SDK_INT >= 23) {
                    val permissionViewContent = LayoutInflater.from(target)
                            .inflate(R.layout.layout_permission_dialog, null)
                    // This flag is true only on API 33 and newer. It decides whether the
                    // notification rows are shown and whether the notification permission is
                    // requested.
                    val isNotificationGranted = (Build.VERSION.SDK_INT >= 33)
                    permissionViewContent.findViewById<AppCompatTextView>(R.id.tvPermissionPostNotificationsTitle)?.visibility =
                            if (isNotificationGranted) View.VISIBLE else View.GONE
                    permissionViewContent.findViewById<AppCompatTextView>(R.id.tvPermissionPostNotificationsDesc)?.visibility =
                            if (isNotificationGranted) View.VISIBLE else View.GONE

                    val dialogBuilder = androidx.appcompat.app.b.a(target, R.style.CommonAlertDialog)
                    dialogBuilder.a.o = permissionViewContent
                    val dialog: Dialog = dialogBuilder.b()
                    // setCancelable(false) keeps back presses and outside taps from dismissing the
                    // dialog.
                    dialog.setCancelable(false)

                    val x = permissionViewContent
                            .findViewById<AppCompatTextView>(R.id.tvDialogButtonProceed)

                    // The steps below are joined with c in a fixed order: the proceed click,
                    // DialogDispatcher case 3 and marking all permissions shown, the battery step,
                    // READ_PHONE_STATE, RECORD_AUDIO, the notification permission, then policy
                    // access.
                    val proceedClicks = j81(o32(x), ClickLambdas.toUnit).X(1L)
                    val afterProceed = g81(proceedClicks).h(DialogDispatcher(dialog, 3))
                            .c(target.miscellaneousStore.setAllPermissionsShown())
                    // The battery request is only built when the app is not exempt from battery
                    // optimisations. It joins ActionDispatcher case 0 with activity results
                    // filtered by BatteryResultFilter; otherwise ko.l is used.
                    val batteryStep: co =
                            if (!(target.powerManagerLazy.value as PowerManager).isIgnoringBatteryOptimizations(target.packageName)) {
                                val batteryRequest = mo(ActionDispatcher(BatteryOptimizationRequest(target), 0))
                                val batteryResults = u71(target.activityResults, BatteryResultFilter(target)).X(1L)
                                batteryRequest.c(g81(batteryResults))
                            } else {
                                ko.l
                            }
                    val withPhoneState = afterProceed.c(batteryStep)
                            .c(g81(target.permissionRequester().request("android.permission.READ_PHONE_STATE")))
                    val withAudio = withPhoneState
                            .c(g81(target.permissionRequester().request("android.permission.RECORD_AUDIO")))
                    val notificationStep: co =
                            if (isNotificationGranted) g81(target.permissionRequester().request("android.permission.POST_NOTIFICATIONS"))
                            else ko.l
                    val withNotifications = withAudio.c(notificationStep)
                    val policyStep: co =
                            if (!target.notificationManager().isNotificationPolicyAccessGranted)
                                rq1(uq1(PolicyHelper(target, 2)), AutoPairing(target, 2))
                            else ko.l
                    withNotifications.c(policyStep)
                } else {
                    ko.l
                }
            }

            7 ->{
                target as DeviceCheckViewModel
                val canCheckIntegrity = o as Boolean
                val fail = DeviceIntegrityStatus.CANNOT_VERIFY
                // When a check can run, the checker result passes through AutoPairing case 3 and
                // RxLambdaDispatcher case 16, with CANNOT_VERIFY given to q.
                if (canCheckIntegrity) {
                    Timber.d("Retrying device integrity check...")
                    val check = qq1(target.integrityChecker.check(target.checkRequest), AutoPairing(target, 3))
                    lq1(check, RxLambdaDispatcher(target, 16)).q(fail)
                } else {
                    // When no check is possible, integrity checking is first marked unavailable in
                    // device settings, and then CANNOT_VERIFY goes to oq1.
                    target.deviceSettings.setIntegrityCheckAvailable(false).l()
                    oq1(fail, 1)
                }

            }

            8 ->{
                // When playback is disabled, the state is passed on as Stopped with an empty
                // queue, so nothing downstream sees a queue or playing status. Case 11 applies the
                // same rule for CallDetailsBottomSheet.
                target as RecordingPlaybackSheet
                (o as CallRecordingConnectionManager.PlaybackState).let {playBackState ->
                    if(target.isPlaybackEnabled()) oq1(playBackState, 1)
                    else oq1(playBackState.copy(status = CallRecordingConnectionManager.Status.Stopped, queue = emptyList()), 1)
                }
            }

            9 ->{
                target as CallRecordingConnectionManager
                (o as CallRecordingConnectionManager.Action).let { action ->
                    if (target.mediaController == null) {
                        target.connectMediaBrowser()
                        val connections = target.controllerConnections.t(PlaybackActionDispatcher(action, 0))
                        val connected = u71(connections, SharedLambdas.connectedFilter).b0(5)
                        ce0(connected, AutoPairing(action, 8))
                                .o(PlaybackActionDispatcher(action, 1), qi0.d, qi0.c, qi0.c)
                    } else {
                        be0(action)
                    }
                }
            }
            10 ->{
                target as CallRecordingPlaybackServiceController.PlayCommand
                (o as Uri).let {
                    // A new PlayCommand is built for the emitted URI, keeping the extras of the
                    // captured command.
                    CallRecordingPlaybackServiceController.PlayCommand(
                            it,
                            target.extras
                    )
                }
            }

            11 ->{
                target as CallDetailsBottomSheet
                (o as CallRecordingConnectionManager.PlaybackState).let {playBackState ->
                    if(target.isPlaybackEnabled()) oq1(playBackState, 1)
                    else oq1(playBackState.copy(status = CallRecordingConnectionManager.Status.Stopped, queue = emptyList()), 1)
                }
            }

            12 ->{
                target as FreshdeskCreateTicketActivity
                (o as Unit).let {
                    // The builder is created by reflection with newInstance, which needs an
                    // accessible no-argument constructor.
                    val builder = CreateTicketForm.Builder::class.java.newInstance() as Message.Builder<CreateTicketForm, CreateTicketForm.Builder>
                    (builder as CreateTicketForm.Builder).apply {
                        requester_id = target.getCreateTicketDetails().requesterId
                        subject =
                                target.findViewById<AppCompatEditText>(R.id.etCreateTicketSubject).text.toString()
                        description =
                                target.findViewById<AppCompatEditText>(R.id.etCreateTicketDesc).text.toString()
                        // The product name is one of two fixed strings, chosen by the integrations
                        // repository's bundle check.
                        product_name =
                                if (target.getViewModel().integrationsRepository.isSupport360Bundle().d() as Boolean) "support360"
                                else "freshdesk"
                    }
                    builder.build() as CreateTicketForm
                }
            }

            13 ->{
                target as CreateTicketViewModel
                (o as CreateTicketViewModel.CreateTicketAction.CreateTicket).let{(callId,form,requestId)->
                    val created = xq1(target.ticketRepository.createTicket(callId,form), RxValueDispatcher(requestId, 11))
                    val idle: Result<Any?> = Result.Idle()
                    val flowable = created.u()
                    val initial = if (idle.hasValue()) idle.value() else null
                    // Uses the same Idle-derived initial value as case 1. Its a method, case 0,
                    // turns that value into Result.Loading.
                    flowable.j(RxCallbackDispatcher(initial, 0))
                }
            }

            14 ->{
                target as ou0
                (o as androidx.lifecycle.c.b).let {
                    // The lifecycle event is ignored, and the result comes only from
                    // target.b().b().
                    target.b().b()
                }
            }

            15 ->{
                target as LoginActivity
                target.findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).text.toString().trim().let {s->
                    val baseUrl = if (!s.startsWith("https://") && !s.startsWith("http://")) "https://$s" else s
                    if(s.endsWith(".accounts-dev.example",ignoreCase = true)||
                            s.endsWith(".accounts.example",ignoreCase = true)||
                            s.endsWith(".callstaging.example",ignoreCase = true)||
                            s.endsWith(".voiceapp.example",ignoreCase = true))
                        baseUrl
                    else {
                        val rawUrl =
                                target.findViewById<TextInputEditText>(R.id.loginFreshcallerUrl).text.toString().trim()
                        val newBaseUrl = if (!rawUrl.startsWith("https://") && !rawUrl.startsWith(
                                        "http://"
                                )
                        ) "https://$rawUrl" else rawUrl
                        val baseurl = target.findViewById<Spinner>(R.id.spinnerbaseurl).selectedItem
                        "$newBaseUrl$baseurl"
                    }
                }.let {
                    // Returns Pair(url, isValid). The URL is valid only when it is non-empty and
                    // fully matches Patterns.WEB_URL.
                    Pair(it,!TextUtils.isEmpty(it) && Patterns.WEB_URL.matcher(it.trim()).matches())
                }
            }

            16 ->{
                target as LoginViewModel
                o as Boolean
                // The Boolean is not used. It triggers a user fetch that passes through
                // ProfileDispatcher case 2 and HomeDataDispatcher case 2 before
                // LoginLambdas.toFlowable.
                val profile = xq1(target.userRepository.fetchUser(), ProfileDispatcher(target, 2))
                lq1(xq1(profile, HomeDataDispatcher(target, 2)), LoginLambdas.toFlowable)
            }

            17 ->{
                target as Pair<*, *>
                (o as DeviceIntegrityStatus).let {
                    // Puts the status first and the captured pair second.
                    Pair(it,target)
                }
            }
            18 ->{
                target as HeapAnalyticsTracker
                (o as Boolean).let { isDisabled ->
                    if(isDisabled){
                        try {
                            com.heapanalytics.android.internal.p.d("Default User")
                        } catch (death: ThreadDeath) {
                            // ThreadDeath is rethrown so that thread termination is not swallowed.
                            // Any other throwable goes to jm0.a.
                            throw death
                        } catch (e: Throwable) {
                            jm0.a(e)
                        }
                        w60.C(false)
                        Timber.d("Heap Analytics disabled")
                    }
                    isDisabled
                }
            }

            19 ->{
                target as PushLogsHelper
                (o as LogEntry).let {
                    target.logConverter.convert(it)
                }
            }
            20 ->{
                target as PushLogWorker
                (o as Logs).let {
                    target.logsService().pushLogs(it)
                }
            }
            21 ->{
                target as CallManagerImpl
                (o as List<Any?>).let {
                    // Combines the active call states with the emitted list through
                    // RxValueDispatcher case 18.
                    j81(target.activeCallStates(), RxValueDispatcher(it, 18))
                }
            }
            22 ->{
                target as Result<*>
                (o as User).let {
                    // Places the captured result first and the user second.
                    Pair(target,it)
                }
            }

            23 ->{
                target as CallSession.Action.UiAction.TransferToFlow
                (o as CallProvider).let {
                    // Places the captured transfer action first and the provider second.
                    Pair(target,it)
                }
            }
            24 ->{
                target as Boolean
                (o as CallProvider).setMute(target)
            }
            25 ->{
                target as CallState
                (o as CallProvider).let {
                    // Places the provider first and the captured call state second, the reverse of
                    // case 23.
                    Pair(it, target)
                }
            }
            else ->{
                target as List<Any?>
                (o as Int).let {
                    // Any caseId not listed above lands here and pairs the captured list with the
                    // emitted Int.
                    Pair(target, it)
                }
            }
        }
    }

    /**
     * Stream transformer. Case 0 builds a result stream seeded with Loading, and any other case
     * adds connectivity handling around the stream.
     */
    override fun a(xc: xc0<Any?>): af1<Any?> =
        when(caseId){
            0 ->{
                val jl = target
                // Items pass through ResultMapper.toSuccess and CallbackDispatcher3 case 0.
                // Result.Loading, built from the captured value, is given to A.
                ie0(ce0(xc, ResultMapper.toSuccess), CallbackDispatcher3(jl, 0))
                        .A(Result.Loading(jl))
            }
            else ->{
                target as NetworkManager
                // The upstream is first wrapped with ConnectivityDispatcher case 0, which also
                // receives the upstream itself.
                var xc1: xc0<Any?> = xc.G(ConnectivityDispatcher(target, xc, 0))
                // isConnected() is read once, when a is called, not for each subscriber. Only when
                // it is false is the wrapped stream replaced by the combination below.
                if (!target.isConnected()) {
                    val firstItem = ce0(xc.H(1L), NetworkLambdas.firstItem)
                    val reconnected = target.connectivityCompletable()
                            .j(RxLambdaDispatcher(xc, 25), qi0.d, qi0.c, qi0.c, qi0.c, qi0.c)
                            .h(ReconnectDispatcher(xc, 1))
                    // xc0.k joins the first upstream item, mapped by NetworkLambdas.firstItem,
                    // with eo of the reconnection chain and the wrapped stream.
                    xc1 = xc0.k(firstItem, eo(reconnected, xc1))
                }
                xc1
            }
        }


}
