/*
 * Shows the all-calls list with search, filters and call details by wiring an injected
 * AllCallsLogView into this fragment's layout and into AllCallsViewModel. onViewCreated sets up
 * the list, refresh, search and filter controls. It then subscribes the lambda fields to the view
 * model's event streams with the view lifecycle as owner, so they run only while the view exists.
 * Typed queries flow through searchQuerySubject into the view model's search, and list taps open a
 * CallDetailsBottomSheet whose actions come back through onCallAction. Connection state is cached
 * in isConnected, which gates opening details and enables or disables the search and filter
 * controls.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.allcalls.AllCallsLogView
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.util.views.SelectableImageButton
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import javax.inject.Provider
import androidx.core.content.ContextCompat
import android.widget.ImageView
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Becomes the listener of its own call details sheets through onAttachFragment; the lateinit
 * injected fields must be set before onViewCreated touches them.
 */
class AllCallsFragment : BaseFragment3(), CallDetailsBottomSheet.Listener {
    companion object {
        /**
         * Tag under which the details sheet is added to childFragmentManager.
         */
        private const val FRAGMENT_NAME = "fragment_calldetails"
    }

    @Inject
    lateinit var callsLogViewProvider: Provider<AllCallsLogView>
    @Inject
    lateinit var eventBus: RxEventBus
    @Inject
    lateinit var callManager: CallManager
    var callDetailsFragment: CallDetailsBottomSheet? = null
    @Inject
    lateinit var analyticsPublisher: ResultCallback2

    /**
     * Created on first use and scoped to this fragment through viewModelFactory, so every callback
     * below works on the same instance.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AllCallsViewModel::class.java)
    }

    // Emits every search query typed into the search view
    val searchQuerySubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()

    /**
     * Opens the call details sheet only while connected; when offline it shows the custom offline
     * toast instead.
     */
    val onCallClick: (Call) -> Unit = { call ->
        Timber.i("AllCalls list item click")
        if (isConnected) {
            activity?.currentFocus?.clearFocus()
            // The sheet gets contactMenuEnabled and isCallRestricted inverted and
            // hasRestrictedCallLogs as is; the reference is kept so connectionState can later
            // reach the sheet.
            callDetailsFragment = CallDetailsBottomSheet.newInstance(call, !viewModel.contactMenuEnabled,
                viewModel.hasRestrictedCallLogs, !viewModel.isCallRestricted)
            callDetailsFragment?.show(childFragmentManager, FRAGMENT_NAME)
        } else {
            val context = requireContext()
            // The toast starts with empty text; ToastViews.inflate builds the custom layout for
            // it, the real message goes into its toastMessage view, and a null result leaves the
            // text unset.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val toastView = ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
            if (toastView != null) {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                    .setText(R.string.network_not_connected_card_message)
            }
            // The y offset turns 174 dp into pixels, with densityDpi / 160 as the scale: at 480
            // dpi the toast sits 3 * 174 = 522 px above the bottom.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174).toInt())
            toast.show()
        }
    }

    /**
     * Starts the outgoing call from the pair's second value. When the first value is true the
     * hosting activity then closes, through finishAndRemoveTask if BuildVersion.isAtLeastSdk1
     * holds and through finish otherwise.
     */
    private val startCall: (Pair<Boolean, CallParams.OutgoingCallParams>) -> Unit = {
        analyticsPublisher.onResult(AnalyticsEvent.START_CALL, EntrySource.FROM_OUTGOING)
        callManager.startCall(it.second, requireActivity())
        if (it.first) {
            val activity = requireActivity()
            if (BuildVersion.isAtLeastSdk1) activity.finishAndRemoveTask()
            else activity.finish()
        }
    }

    /**
     * Marks the filter button as checked while viewModel.filters holds at least one entry. It then
     * restarts the call log observation and refreshes the loading state so the list reflects the
     * new filter.
     */
    private val filterChanged: (CallFilter) -> Unit = {
        requireView().findViewById<SelectableImageButton>(R.id.sibFilterCalls)
            .setChecked(!viewModel.filters.isNullOrEmpty())
        callsLogViewProvider.get().apply {
            observeCallLogs()
            updateLoadingState()
        }
    }

    /**
     * A reset reloads the list the same way but leaves the filter button's checked state as it is.
     */
    private val filterReset: (StringWrapper) -> Unit = {
        callsLogViewProvider.get().apply {
            observeCallLogs()
            updateLoadingState()
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so false takes the filter button out of the layout.
     */
    private val filterVisbility: (Boolean) -> Unit = {
        requireView().findViewById<View>(R.id.sibFilterCalls).visibility = if (it) 0 else 8
    }

    /**
     * true means the action was refused after a call and false means a call already exists; each
     * message has its own offset, 72 dp or 124 dp above the bottom.
     */
    private val callActionStatus: (Boolean) -> Unit = { state ->
        val context = requireContext()
        val message = if (state) R.string.cannot_perform_this_action_post_call
        else R.string.call_already_exists
        val defaultPadding = if (state) 72 else 124

        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val toastView = ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
        if (toastView != null) {
            if (message != 0) {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).setText(message)
            } else {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).text = ""
            }
        }
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * defaultPadding).toInt())
        toast.show()
    }

    override val layoutRes get() = R.layout.layout_calls_list

    /**
     * Runs when this page is shown or hidden. On show, a pending query gets focus back, while an
     * empty one restores the inactive search look and leaves search mode. On hide, the system bars
     * are restored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val searchEditText = requireView().findViewById<SearchView>(R.id.searchEditText)
            if (searchEditText.query.isNotEmpty()) {
                searchEditText.requestFocus()
            } else {
                searchEditText.background = searchEditText.context
                    .getDrawable(R.drawable.search_view_background_inactive)
                requireView().findViewById<TextView?>(R.id.textSearchCancel)
                    ?.visibility = View.GONE
                viewModel.setSearchMode(false)
            }
        } else restoreSystemUi()
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * From Android M the light-status-bar bit is cleared; below M the system bar background flag
     * is cleared. In both cases the status bar gets colorPrimaryDark and the activity toolbar is
     * shown again.
     */
    private fun restoreSystemUi() {
        activity?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val flags = window.decorView.systemUiVisibility
                // Masking with the inverted flag clears only that bit and keeps every other
                // visibility flag as it was.
                window.decorView.systemUiVisibility = flags and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            }
        }
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.visibility = View.VISIBLE
    }

    /**
     * Each CallDetailsBottomSheet attached as a child gets this fragment as its listener, which is
     * how onCallAction receives the sheet's actions.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is CallDetailsBottomSheet) {
            fragment.setListener(this)
        }
    }

    /**
     * Does nothing while the call resource has no value or the action is empty. Unmatched action
     * names fall to the else branch. That branch starts a call if the resource has data, asks the
     * user to buy a number on a NoNumbersPresentException failure, and ignores every other
     * failure.
     */
    override fun onCallAction(call: Call, action: String) {
        val resource = viewModel.callActions.callResource.value
        if (resource != null && action.isNotEmpty()) {
            when (action) {
                "AddtoContact" ->
                    eventBus.post(AddToContactEvent(call.caller_number))
                "CopyNumber" -> {
                    // The number serves as both the clip label and its text; the confirmation
                    // toast sits 124 dp up after a call and 72 dp up otherwise.
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE)
                            as ClipboardManager
                    clipboard.setPrimaryClip(ClipData
                            .newPlainText(call.caller_number, call.caller_number))
                    if (viewModel.callActions.isPostCall.value == true) {
                        val context = requireContext()
                        val message = requireContext()
                            .getString(R.string.copied_to_format, call.caller_number)
                        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                        val toastView = ToastViews.inflate(context,
                            R.layout.toast_custom_layout, null, toast)
                        if (toastView != null) {
                            toastView.findViewById<AppCompatTextView>(R.id.toastMessage).text = message
                        }
                        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 124).toInt())
                        toast.show()
                    } else {
                        val context = requireContext()
                        val message = requireContext()
                            .getString(R.string.copied_to_format, call.caller_number)
                        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                        val toastView = ToastViews.inflate(context,
                            R.layout.toast_custom_layout, null, toast)
                        if (toastView != null) {
                            toastView.findViewById<AppCompatTextView>(R.id.toastMessage).text = message
                        }
                        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                        toast.show()
                    }
                }
                "Callsummary" -> eventBus.post(ViewCallSummaryEvent(call.id))
                else -> if (resource.hasData) eventBus.post(GlobalStartCallEvent(call.caller_number))
                else if (resource is Resource.Failure
                    && resource.throwable is HomeFragmentViewModel.NoNumbersPresentException) {
                    val context = requireContext()
                    val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    val toastView = ToastViews.inflate(context,
                        R.layout.toast_custom_layout, null, toast)
                    if (toastView != null) {
                        toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                            .setText(R.string.purchase_number_message)
                    }
                    toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                        (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                    toast.show()
                }
            }
        }
    }

    /**
     * Starts true and follows connectionState; onCallClick reads it.
     */
    private var isConnected = true

    /**
     * Queries of this length or shorter are rejected: "abc" shows the too-short message, while
     * "abcd" starts a search.
     */
    val searchQueryThreshold = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.callsTitle)
                .text = getString(R.string.all_calls)
        val viewInterface = callsLogViewProvider.get()
        var layout = viewInterface.rootView
            .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        layout.setColorSchemeResources(R.color.colorAccent)
        // Pull to refresh and the error layout's refresh button both restart the log observer.
        layout.setOnRefreshListener { viewInterface.reloadStartObserver() }
        viewInterface.timeLatch = RefreshDelayController(
            400L,
            viewRefreshingToggle = AllCallsRefreshHandler(layout, viewInterface))

        viewInterface.rootView.findViewById<View>(R.id.callLogErrorLayout)
                .findViewById<View>(R.id.callLogErrorRefresh)
                .setOnClickListener { viewInterface.reloadStartObserver() }

        var recyclerView = viewInterface.rootView.findViewById<RecyclerView>(R.id.callRecyclerView)
        viewInterface.callsAdapter.onCallClick = CallItemClickHandler(viewInterface)
        recyclerView.adapter = viewInterface.callsAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(viewInterface.rootView.context,
                DividerItemDecoration.VERTICAL))

        viewInterface.observeCallLogs()
        // itemCountEmitter is assigned when this chain is subscribed. Empty flags sent through it
        // are debounced by 100 ms and passed on only when they change, so adjustVisibility runs on
        // the UI thread once the list settles rather than on each adapter update.
        viewInterface.disposables.add(Observable.create<Boolean> { emitter -> viewInterface.itemCountEmitter = emitter }
                .observeOn(viewInterface.schedulerProvider.computation())
                .debounce(100L, TimeUnit.MILLISECONDS, viewInterface.schedulerProvider.computation())
                .distinctUntilChanged()
                .observeOn(viewInterface.schedulerProvider.ui())
                .subscribe { isEmpty -> viewInterface.adjustVisibility(isEmpty) })

        // Registering the same observer twice on an adapter throws IllegalStateException; that
        // case is logged and skipped so setup can run again.
        try {
            viewInterface.callsAdapter.registerAdapterDataObserver(viewInterface.adapterDataObserver)
        } catch (e: IllegalStateException) {
            Timber.d("AllCallsLogView: Observer already registered. ${e.message}")
        }

        // Focus decides search mode: gaining it shows the active background and the cancel text,
        // and losing it restores the inactive look and leaves search mode.
        view.findViewById<SearchView>(R.id.searchEditText)
                .setOnQueryTextFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        v.background = v.context.getDrawable(R.drawable.search_view_background)
                        view.findViewById<TextView?>(R.id.textSearchCancel)
                                ?.visibility = View.VISIBLE
                        viewModel.setSearchMode(true)
                    } else {
                        v.background = v.context
                                .getDrawable(R.drawable.search_view_background_inactive)
                        view.findViewById<TextView?>(R.id.textSearchCancel)?.visibility =
                                View.GONE
                        viewModel.setSearchMode(false)
                    }
                }

        // Empties the query without submitting it and pushes an empty query, which leads to
        // toggleSearchIcon; the cancel text stays visible.
        view.findViewById<SearchView>(R.id.searchEditText)
                .findViewById<View>(R.id.search_close_btn).setOnClickListener {
                    view.findViewById<SearchView>(R.id.searchEditText).setQuery("", false)
                    searchQuerySubject.onNext("")
                    view.findViewById<TextView?>(R.id.textSearchCancel)
                            ?.visibility = View.VISIBLE
                }
        view.findViewById<SearchView>(R.id.searchEditText)
                .setOnQueryTextListener(SearchQueryListener(this))

        // Pushes an empty query, hides the keyboard and drops focus, which in turn makes the focus
        // listener leave search mode.
        view.findViewById<TextView>(R.id.textSearchCancel).setOnClickListener {
            searchQuerySubject.onNext("")
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.findViewById<SearchView?>(R.id.searchEditText)
                        ?.applicationWindowToken, 0)
            view.findViewById<SearchView>(R.id.searchEditText).clearFocus()
        }

        // Handles queries on the io scheduler, and skips new ones while isSearchActive is true. A
        // non-empty query, even all spaces, first sets that flag. A non-blank query then either
        // shows the too-short message and clears the flag, or loads search results. A blank one
        // goes to toggleSearchIcon.
        compositeDisposable.add(searchQuerySubject
                .observeOn(schedulerProvider.io())
                .subscribeOn(schedulerProvider.io())
                .subscribe { searchQuery ->
                    if (!viewModel.isSearchActive) {
                        viewModel.isSearchActive = searchQuery.isNotEmpty()
                        viewModel.setSearchMode(true)
                        if (searchQuery.isNotBlank()) {
                            if (searchQuery.length <= searchQueryThreshold)
                                postToastMessage(R.string.request_too_short_for_search,
                                    requireContext(), defaultPadding = 72).also { viewModel.isSearchActive = false }
                            else viewModel.loadCallLogFromSearch(searchQuery)
                        } else toggleSearchIcon(viewModel.filter, view)
                    }
                })

        view.findViewById<View>(R.id.searchBar)
            .visibility = View.VISIBLE
        view.findViewById<SearchView>(R.id.searchEditText)
            .queryHint = getString(R.string.search_by_name_or_number)
        // All events are observed with the fragment's view lifecycle as owner.
        viewModel.apply {
            startCallEvents.observe(viewLifecycleOwner, startCall)
            filterChangedEvents.observe(viewLifecycleOwner, filterChanged)
            filterResetEvents.observe(viewLifecycleOwner, filterReset)
            filterVisibilityEvents.observe(viewLifecycleOwner, filterVisbility)
            callActionStatusEvents.observe(viewLifecycleOwner, callActionStatus)
            // Opens a new filter dialog for the filter that each event carries.
            filterDialogEvents.observe(viewLifecycleOwner) { filter ->
                FilterDialogFragment.newInstance(filter).show(childFragmentManager, FilterDialogFragment.TAG)
            }
            // Besides caching the state, this disables the search and filter controls while
            // offline and passes the state to a details sheet that is currently added.
            connectionState.observe(viewLifecycleOwner) { connected ->
                isConnected = connected
                view.findViewById<SearchView>(R.id.searchEditText).isEnabled = connected
                view.findViewById<AppCompatTextView>(R.id.tvClearFiltersButton)
                    .isEnabled = connected
                view.findViewById<SelectableImageButton>(R.id.sibFilterCalls).isEnabled = connected
                callDetailsFragment?.let { if (it.isAdded)
                    it.showNetworkNotConnectedToast(isConnected)
                }
            }
        }

        // throttleFirst lets the first click through and drops further clicks for 400 ms, so a
        // double tap calls handleFilterClick only once.
        compositeDisposable.add(view.findViewById<View>(R.id.sibFilterCalls).clicks()
            .observeOn(schedulerProvider.io())
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.handleFilterClick()
            })

        compositeDisposable.add(view.findViewById<View>(R.id.tvClearFiltersButton).clicks()
            .observeOn(schedulerProvider.io())
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Clear filters uses the same 400 ms throttle and resets with an empty string.
                viewModel.handleReset("")
            })
    }

    /**
     * A blank query leaves the search: the search icon comes back and the list shows the filtered
     * or all calls again. May be called off the main thread.
     */
    private fun toggleSearchIcon(filter: CallFilter?, view: View) {
        // The icon change is posted to the view so it runs on the main thread, while clearSearch
        // runs on whatever thread called this method.
        view.post {
            view.findViewById<SearchView>(R.id.searchEditText)
                .findViewById<ImageView>(R.id.search_mag_icon)
                .setImageResource(R.drawable.ic_search_icon)
        }
        viewModel.clearSearch()
    }
}
