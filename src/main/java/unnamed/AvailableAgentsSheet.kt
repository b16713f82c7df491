/*
 * A bottom sheet that lists the agents a call can be transferred to, filtered by a search query.
 * Callers push an Observable of agent lists into agentsSubject and may seed a query through
 * searchQuerySubject. In onViewCreated, the seeded query and the debounced typed text are merged.
 * For each query, the sheet takes the first list from the latest pushed source and filters it by
 * name. A loading flag switches between an animation and the list, and the global-layout listener
 * clears that flag once the adapter holds items. Taps leave through agentSelections, paired with
 * transferType, and a cancel emits 0 on dismissEvents.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import android.widget.EditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.widget.RxTextView

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.data.CallState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.heapanalytics.android.internal.HeapInternal

import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

class AvailableAgentsSheet @Inject constructor(
    private val availableAgentAdapter: AvailableAgentAdapter,
    private val networkManager: NetworkManager,
    private val schedulerProvider: SchedulerProvider
) : BottomSheetDialogFragment() {

    companion object {
        val TAG = AvailableAgentsSheet::class.java.name
    }

    private val disposables = CompositeDisposable()
    /**
     * Set this before the view is created, because onViewCreated reads it once to pick the title
     * and hint. agentSelections reads it again at each tap, so a later change affects only the
     * pairing.
     */
    var transferType: CallState.InProgress.Transfer.TransferType = CallState.InProgress.Transfer.TransferType.NONE

    /**
     * Being a BehaviorSubject, it keeps the last pushed source, so a source pushed before
     * onViewCreated subscribes is still seen, and a newer source replaces it.
     */
    private val agentsResult: BehaviorSubject<Observable<List<AvailableAgent>>> = BehaviorSubject.create()

    /** The agents to list; the latest is kept until the sheet's view subscribes. */
    val agentsSubject: Subject<Observable<List<AvailableAgent>>> get() = agentsResult

    /** The query the list starts with. */
    val searchQuerySubject: Subject<String> get() = searchQueryRelay

    /** The agent tapped, with the kind of transfer the sheet was opened for. */
    val agentSelections: Observable<Pair<AvailableAgent, CallState.InProgress.Transfer.TransferType>>
        get() = availableAgentAdapter.agents.map { it to transferType }
    /**
     * Seeded with "" at the end of onViewCreated, and callers can push further queries that bypass
     * the text field.
     */
    private val searchQueryRelay = BehaviorSubject.create<String>()
    /**
     * Only onCancel emits here, so closing through dismiss(), for example with the close icon,
     * sends nothing.
     */
    private val dismissRelay = BehaviorSubject.create<Int>()

    val dismissEvents: Observable<Int> = dismissRelay
    /**
     * Computed once, on the first onStart, as 80% of the display height: a 2000 px screen gives
     * 1600. With no activity the metrics stay zero and the value is 0.
     */
    private  val peekHeight = lazy {
        val displayMetrics = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        (height * 0.8).roundToInt()
    }

    override fun getTheme(): Int = com.dorvalin.freshcaller.R.style.BottomSheetDialogThemeWithInput

    /**
     * true shows the animation and hides the list, and false does the reverse. The
     * distinctUntilChanged in onViewCreated ignores repeated values.
     */
    private val loadingRelay = BehaviorSubject.create<Boolean>()

    /**
     * This runs on every layout pass and only ever clears loading, and only when the adapter
     * already holds at least one agent.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (availableAgentAdapter.currentList.isNotEmpty()) {
                loadingRelay.onNext(false)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(com.dorvalin.freshcaller.R.layout.layout_transfer_calls_available_agents, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends every subscription that onViewCreated added.
        disposables.dispose()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet = it.findViewById<View>(com.dorvalin.freshcaller.R.id.design_bottom_sheet)

            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from<View>(bottomSheet)
            // Makes the sheet open at the computed height instead of the default peek height, and
            // requestLayout applies it.
            behavior.setPeekHeight(peekHeight.value)
            this.view?.requestLayout()
        }
        // Added in onStart and removed in onStop, so the listener is only attached while the sheet
        // is started.
        this.view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onStop() {
        super.onStop()
        this.view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        availableAgentsListView.run {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Turns off change animations, so that updating an item in a new submitted list
                // redraws it in place without a cross-fade.
                supportsChangeAnimations = false
            }
            addItemDecoration(DividerItemDecoration(context, RecyclerView.HORIZONTAL))
            adapter = availableAgentAdapter
        }

        // Tapping refresh only turns loading on. It goes off again when a layout pass finds items
        // in the adapter.
        refreshLayout.setOnClickListener { loadingRelay.onNext(true) }
        // The title and the hint both follow transferType. Any type other than COLD or WARM gets
        // an empty string.
        HeapInternal.suppress_android_widget_TextView_setText(transferTitle, when (transferType) {
            CallState.InProgress.Transfer.TransferType.COLD -> getString(com.dorvalin.freshcaller.R.string.cold_transfer)
            CallState.InProgress.Transfer.TransferType.WARM -> getString(com.dorvalin.freshcaller.R.string.warm_transfer)
            else -> ""
        })
        searchAvailableAgentView.hint = when (transferType) {
            CallState.InProgress.Transfer.TransferType.COLD -> getString(com.dorvalin.freshcaller.R.string.available_agent_search)
            CallState.InProgress.Transfer.TransferType.WARM -> getString(com.dorvalin.freshcaller.R.string.available_agent_search_warm_transfer)
            else -> ""
        }

        // RxTextView emits the current text on subscribe, and skip(1) drops the first value that
        // comes out of the 200 ms debounce. Each remaining value sets the adapter's search flag
        // before it is trimmed, so "  ann " becomes "ann".
        val searchQueries: Observable<String> = RxTextView.textChanges(searchAvailableAgentView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .skip(1)
                .doOnNext { availableAgentAdapter.setOnSearchFlag() }
                .filter { it != null }
                .map { it.toString().trim() }

        closeIcon.setOnClickListener {
            dismiss()
        }

        // Renders the loading state. In both states the no-data layout is hidden, and it is looked
        // up as nullable.
        disposables.add(loadingRelay.distinctUntilChanged().subscribe {

            when (it) {
                true -> {
                    searchLayout.makeGone()
                    animationView.makeVisible()
                    refreshLayout.makeGone()
                    availableAgentsListView.makeGone()
                    contentView.makeVisible()
                    noDataLayout?.makeGone()
                }
                false -> {
                    searchLayout.makeVisible()
                    refreshLayout.makeVisible()
                    noDataLayout?.makeGone()
                    availableAgentsListView.makeVisible()
                    contentView.makeGone()
                }
            }

        })

        // switchMap drops the work for an older query when a newer one arrives. The inner chain
        // keeps watching agentsResult, so pushing a new source re-filters it with the current
        // query. first(ArrayList()) yields an empty list if a source completes without emitting.
        // Matching ignores case, so "jo" keeps "John", and an agent with a null name is matched
        // only by the empty query.
        disposables.add(Observable
                .merge(searchQueryRelay, searchQueries)
                .observeOn(schedulerProvider.getNewThreadScheduler())
                .switchMap { query ->
                    // Filters the latest agent list by the typed query
                    agentsResult.switchMapSingle { it.first(ArrayList()) }.map { agents ->
                        agents.filter {
                            (it.name ?: "").contains(query, true)
                        }
                    }
                }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribe {
                    // A search result is submitted as is, and the flag is cleared. Any other
                    // result is submitted as a copy made by toList.
                    if (availableAgentAdapter.getSearchFlag()) {
                        availableAgentAdapter.submitList(it)
                        availableAgentAdapter.setSearchFlag(false)
                    } else {
                        availableAgentAdapter.submitList(it.toList())
                    }
                })

        // The empty query matches every agent, so the full list shows once a source has been
        // pushed.
        searchQueryRelay.onNext("")
    }

    /**
     * Clears the search text only when a view exists, because the view getters call requireView.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (this.view != null) {
            HeapInternal.suppress_android_widget_TextView_setText(searchAvailableAgentView, "")
        }
        dismissRelay.onNext(0)
    }

    /**
     * Clears the text just as onCancel does, but emits nothing on dismissEvents.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (this.view != null) {
            HeapInternal.suppress_android_widget_TextView_setText(searchAvailableAgentView, "")
        }
    }

    /**
     * Each getter looks its view up again on every access and throws if the fragment has no view.
     * The exception is noDataLayout, which returns null instead.
     */
    private val availableAgentsListView: RecyclerView get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.availableAgentsListView)
    private val refreshLayout: View get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.refreshLayout)
    private val transferTitle: android.widget.TextView get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.transferTitle)
    private val searchAvailableAgentView: EditText get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.searchAvailableAgentView)
    private val closeIcon: View get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.closeIcon)
    private val searchLayout: View get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.searchLayout)
    private val animationView: View get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.animationView)
    private val contentView: View get() = requireView().findViewById(com.dorvalin.freshcaller.R.id.contentView)
    private val noDataLayout: View? get() = view?.findViewById(com.dorvalin.freshcaller.R.id.noDataLayout)
}
