package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.mycalls.MyCallsLogView
import com.dorvalin.ui.AlertBanner
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

internal class MyCallsFragment : BaseFragment3(), CallDetailsBottomSheet.Listener {

    @Inject
    lateinit var eventBus: RxEventBus //for publishing events
    @Inject
    lateinit var callLogViewProvider: Provider<MyCallsLogView>//call log view
    @JvmField
    @Inject
    var appMigration: AppMigration? = null
    @Inject
    lateinit var callManager: CallManager
    @Inject
    lateinit var analyticsPublisher: ResultCallback2

    private var callDetailsFragment: CallDetailsBottomSheet? = null
    /**
     * The ViewModel is created lazily, so it must not be touched before the fragment is attached.
     */
    val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(MyCallsViewModel::class.java) }

    val onCallClick: (Call) -> Unit = { call:
        Call ->

        Timber.i("MyCalls list item click")
        if (isConnected) {
            // The last argument is the inverse of isCallLogRestricted.
            callDetailsFragment = CallDetailsBottomSheet.newInstance(call, !viewModel.contactMenuEnabled, viewModel.hasRestrictedCallLogs, !viewModel.isCallLogRestricted)
            callDetailsFragment?.show(childFragmentManager, "fragment_calldetails")

        } else {
            // When offline, the details sheet is not opened.
            requireContext().showCustomToastMessage("", R.layout.toast_custom_layout, R.string.network_not_connected_card_message, null, 174, Toast.LENGTH_SHORT)
        }
    }

    /**
     * This stays true until networkStatus first emits, so clicks before then open the sheet.
     */
    private var isConnected = true

    private val onOutgoingCall: (Pair<Boolean, CallParams.OutgoingCallParams>) -> Unit = { (killScreen, outgoingCallParams) ->
        analyticsPublisher.onResult(AnalyticsEvent.START_CALL, EntrySource.FROM_OUTGOING)
        callManager.startCall(outgoingCallParams, requireActivity())

        when (killScreen) {
            true -> {
                // On Marshmallow and later, the task is also removed from recents. Older versions
                // only finish the activity.
                if (BuildVersion.isAtLeastMarshmallow)
                    requireActivity().finishAndRemoveTask()
                else
                    requireActivity().finish()
            }
            false -> Unit
        }

    }

    private val onCallStartError = { isPostCallWork: Boolean ->

        val messageResId = when (isPostCallWork) {

            // Post-call work shows its message at 72 dp, and an existing call shows its message at
            // 124 dp.
            true -> R.string.cannot_perform_this_action_post_call
            else -> R.string.call_already_exists
        }
        val yOffset = when (isPostCallWork) {
            true -> 72
            else -> 124
        }

        requireContext().showCustomToastMessage("", R.layout.toast_custom_layout, messageResId, null, yOffset, Toast.LENGTH_SHORT)
    }

    override val layoutRes get() = R.layout.layout_calls_list

    companion object {

    }

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is CallDetailsBottomSheet) {
            // This also runs for a sheet restored by the child fragment manager, so a recreated
            // sheet still reports actions here.
            fragment.setListener(this)
        }
    }

    override fun onCallAction(call: Call, action: String) {
        // If the numbers state has not loaded yet, every action is ignored, including copying.
        val lastCallState = viewModel.switchState.numbersState.value
        when {
            lastCallState != null -> {
                when {
                    // An empty action does nothing. The named actions return early, and any other
                    // action starts a call.
                    action.isNotEmpty() -> {
                        when (action) {
                            "Callsummary" -> {
                                eventBus.post(Token(call.id))
                                return
                            }
                            "AddtoContact" -> {
                                eventBus.post(PhoneLookupResult(call.caller_number, EntrySource.FROM_CALLS, call.contactId))
                                return
                            }
                            "CopyNumber" -> {
                                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText(call.caller_number, call.caller_number)
                                clipboard.setPrimaryClip(clip)
                                // The toast sits at 124 dp while a call is active and 72 dp
                                // otherwise.
                                when (viewModel.switchState.isCallActive.value) {
                                    true -> {
                                        //Show Toast
                                        val context = requireContext()
                                        val numberType = requireContext().getString(R.string.copied_to_format, call.caller_number)
                                        context.showCustomToastMessage(numberType, R.layout.toast_custom_layout, 0, null, 124, Toast.LENGTH_LONG)
                                    }
                                    else -> {
                                        val context = requireContext()
                                        val numberType = requireContext().getString(R.string.copied_to_format, call.caller_number)
                                        context.showCustomToastMessage(numberType, R.layout.toast_custom_layout, 0, null, 72, Toast.LENGTH_LONG)
                                    }
                                }
                                return
                            }
                        }
                        when {
                            // A call starts only after the numbers loaded successfully. A
                            // missing-number failure prompts a purchase instead, and other
                            // failures are ignored.
                            lastCallState is Resource.Success -> {
                                eventBus.post(GlobalStartCallEvent(call.caller_number))
                            }
                            lastCallState is Resource.Failure && lastCallState.throwable is HomeFragmentViewModel.NoNumbersPresentException -> {
                                requireContext().showCustomToastMessage("", R.layout.toast_custom_layout, R.string.purchase_number_message, null, 72, Toast.LENGTH_SHORT)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.callsTitle).text = getString(R.string.my_calls)
        val callLogView = callLogViewProvider.get()
        val mCallLogView = callLogView

        mCallLogView.rootView?.findViewById<View>(R.id.sibFilterCalls)!!.visibility = View.GONE


        //region Setup Refresh Layout


        val swipeRefreshLayout = mCallLogView.rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout!!.apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener { mCallLogView.refresh() }

        }

        mCallLogView.timeLatch = RefreshDelayController(400, viewRefreshingToggle = CallsRefreshUiAction(swipeRefreshLayout, mCallLogView))

        //endregion region Setup Refresh Layout

        //region Error layout


        mCallLogView.rootView?.findViewById<View>(R.id.callLogErrorLayout)!!.findViewById<TextView>(R.id.callLogErrorRefresh).setOnClickListener { mCallLogView.retry() }

        //endregion region Error layout

        //region Setup Recycler
        val recyclerView = callLogView.rootView?.findViewById<RecyclerView>(R.id.callRecyclerView)!!
        callLogView.callsAdapter.onCallClick = CallLogItemClickListener(callLogView)
        recyclerView.adapter = callLogView.callsAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(mCallLogView.rootView?.context, RecyclerView.VERTICAL))
        //endregion Setup Recycler

        // Subscribe to LiveData
        val recentViewModel = callLogView.recentCalls
        recentViewModel.refreshState.observeWith(callLogView.lifecycleOwner, MyCallsResultHandler(mCallLogView))
        recentViewModel.networkState.observeWith(callLogView.lifecycleOwner, MyCallsItemHandler(mCallLogView))
        recentViewModel.pagedList.observeWith(callLogView.lifecycleOwner, MyCallsLogItemClickHandler(mCallLogView))

        // Attach states are debounced by 100 ms and repeats are dropped before processStates runs
        // on the UI scheduler, so rapid attach and detach bursts collapse into one change.
        callLogView.disposables.add(Observable.create(mCallLogView::attachStateEmitter)
                .observeOn(callLogView.schedulerProvider.io())
                .debounce(100, TimeUnit.MILLISECONDS, callLogView.schedulerProvider.io())
                .distinctUntilChanged()
                .observeOn(callLogView.schedulerProvider.ui())
                .subscribe { mCallLogView.processStates(it) })

        try {
            // RecyclerView throws IllegalStateException when the same observer is registered
            // twice, so a repeated onViewCreated with the same adapter only logs instead of
            // crashing.
            callLogView.callsAdapter.registerAdapterDataObserver(callLogView.adapterObserver)

        } catch (ex: IllegalStateException) {
            Timber.d("MyCallLogView: Observer already registered. ${ex.message}")
        }

        //region Alert Banner Setup
        val context = requireContext()
        // This is null when appMigration was not injected, and false when the configuration is
        // missing, so the banner stays hidden in both cases.
        val alertBanner = appMigration?.let { migration ->
            migration.isMigrationValid() && (migration.configuration?.let { configuration -> migration.currentDate.after(configuration.startDate) } ?: false)
        }
        alertBanner?.let { shouldDisplayAlert ->
            if (shouldDisplayAlert) {
                view.findViewById<AlertBanner>(R.id.alertBanner).visibility = View.VISIBLE
                view.findViewById<AlertBanner>(R.id.alertBanner).setText(appMigration?.let { migration ->
                    val dateString = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(migration.configuration!!.deadlineOn)
                    context.getString(R.string.reinstall_alert_banner, migration.appName, dateString)
                }.toString())
                view.findViewById<AlertBanner>(R.id.alertBanner).setOnClickListener { context.openUrl(appMigration?.url) }
            }
        }
        //endregion
        //region Clear Filter
        view.findViewById<View>(R.id.groupFilteredEmpty).visibility = View.GONE

        //endregion

        viewModel.run {
            outgoingCall.observeWith(this@MyCallsFragment, onOutgoingCall)
            connectionStatus.observeWith(this@MyCallsFragment, onCallStartError)
            networkStatus.observeWith(this@MyCallsFragment) { connected ->
                isConnected = connected
                // The network toast is forwarded only while the bottom sheet is added; a dismissed
                // or never-shown sheet is skipped.
                if (callDetailsFragment?.let { eachFragment -> if (eachFragment.isAdded) true else null } == true) {
                    callDetailsFragment?.showNetworkNotConnectedToast(isConnected)
                }
            }
        }
    }

    // Shows the custom toast layout near the bottom; yOffset is given in dp
    private fun Context.showCustomToastMessage(message: String, layoutRes: Int, messageResId: Int, root: ViewGroup?, yOffset: Int, duration: Int) {
        val toast = Toast.makeText(this, "", duration)
        val toastView = ToastViews.inflate(this, layoutRes, root, toast)
        // The text is only set when a custom view was inflated, but gravity and show still apply
        // either way.
        if (toastView != null) {
            val messageView = toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
            // A non-zero messageResId takes precedence, and the message string is used only when
            // messageResId is 0.
            if (messageResId != 0) messageView.setText(messageResId) else messageView.text = message
        }
        // Converts the dp offset to pixels at 160 dpi per dp unit; for example, a densityDpi of
        // 480 and a yOffset of 72 give 3 × 72 = 216 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (resources.displayMetrics.densityDpi.toFloat() / 160 * yOffset).toInt())
        toast.show()
    }


}
