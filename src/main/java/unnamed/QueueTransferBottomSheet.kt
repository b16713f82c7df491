/*
 * A bottom sheet that lists call flows for a transfer, with a search box. onViewCreated wires the
 * search stream, the loading toggle, the list and two status streams. It then builds the first
 * paged source from the parent CallFragment's view model and observes it. Each debounced search
 * change drops the old observers and builds a new source from the current text. Refresh states
 * drive the loading toggle and, combined with one connectivity reading, decide whether the info
 * text is shown. Flow taps leave through callFlowSelections and a cancel leaves through
 * queueSelectionObservable. Rx subscriptions live in compositeDisposable until onDestroyView.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.network.NetworkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class QueueTransferBottomSheet @javax.inject.Inject constructor(
    private val recentFlowsAdapter: TransferQueueAdapter,
    private val networkManager: NetworkManager,
    private val schedulerProvider: SchedulerProvider2
) : BottomSheetDialogFragment() {

    companion object {
        val TAG = QueueTransferBottomSheet::class.java.name
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * As a BehaviorSubject, it replays its latest value to each new subscriber.
     */
    private val queueSelection: BehaviorSubject<Int> = BehaviorSubject.create()
    private lateinit var timeLatch: RefreshDelayController

    val queueSelectionObservable: Observable<Int> = queueSelection

    /** The call flow tapped while the network is up. */
    val callFlowSelections: Observable<CallFlow> get() = recentFlows

    private lateinit var pagedRecentFlows: PagedResource<CallFlow>

    /**
     * Connectivity is checked when each tap arrives, so taps made while offline are dropped.
     */
    private val recentFlows: Observable<CallFlow> =
        recentFlowsAdapter.flows
            .filter { networkManager.isConnected() }

    /**
     * Holds the latest refresh state; it is read by the combineLatest in onViewCreated.
     */
    private val resultSubject  = BehaviorSubject.create<Resource<CallStateHolder>>()

    /**
     * Receives the single connectivity reading taken in onViewCreated.
     */
    private val loadingSubject = BehaviorSubject.create<Boolean>()

    // Half of the screen height, rounded to whole pixels
    private val peekHeight: Number by lazy {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        (displayMetrics.heightPixels * 0.5).roundToInt()
    }

    private val emptyStateSubject = BehaviorSubject.create<Boolean>()

    /**
     * Reapplies the peek height after each layout pass. It is registered in onResume and removed
     * in onPause.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).peekHeight = peekHeight.toInt()
        }
    }

    /**
     * This may run many times. Observers are removed first so a source never ends up with
     * duplicate observers. pagedRecentFlows must already be assigned, or the lateinit read throws.
     */
    private fun observeRecentFlows(){
        // Drop the observers left by a previous data source
        with(pagedRecentFlows) {
            pagedList.removeObservers(this@QueueTransferBottomSheet)
            networkState.removeObservers(this@QueueTransferBottomSheet)
            refreshState.removeObservers(this@QueueTransferBottomSheet)
        }
        // A Loading state turns the loading view on, and any other state turns it off. Every state
        // is passed on to resultSubject.
        pagedRecentFlows.refreshState.observe(this) { state ->
            run{
                timeLatch.setRefreshing(when(state){
                    is Resource.Loading -> true
                    else -> false
                })
                resultSubject.onNext(state)
            }
        }
        // Each new paged list replaces the adapter's list.
        pagedRecentFlows.pagedList.observe(this) { callFlows ->
            run {
                Timber.d("^^&^ Recent flow List " + callFlows.size)
                recentFlowsAdapter.submitList(callFlows)
            }
        }
    }

    /**
     * A source is built only when the parent is a CallFragment; otherwise the previous source, if
     * there is one, stays in place.
     */
    private fun setupDataSource(){

        val fragment = parentFragment
        if (fragment is CallFragment) {

            Timber.d("Setting up recent flows data source " + searchEditText.text)

            // The query is read here. Later search changes build a new source with the current
            // text.
            pagedRecentFlows = fragment.callsViewModel.recentFlows.invoke(searchEditText.text.toString())
            // Starts loading the new source.
            pagedRecentFlows.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.layout_transfer_calls_available_queues,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but leaves the container usable when onViewCreated
        // runs again.
        compositeDisposable.clear()

    }

    override fun onResume() {
        super.onResume()

        // Applies the peek height right away, before any layout pass triggers the listener.
        dialog?.run {
            BottomSheetBehavior.from<View>(findViewById(R.id.design_bottom_sheet)).peekHeight = peekHeight.toInt()
            view?.requestLayout()
        }
        view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener);
    }

    override fun onPause() {
        super.onPause()

        // Unregisters the listener added in onResume.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener);

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("Fragment instance created " + this)

        queueTransferTitle.text = getString(R.string.title_queue_transfer)

        searchEditText.hint = getString(R.string.search_queue)

        // While refreshing, the loading container is shown and the list is hidden; when refreshing
        // ends, this is reversed.
        timeLatch = RefreshDelayController(400, viewRefreshingToggle = { refreshing ->
             if (refreshing) {
                 loadingContainer.visibility=View.VISIBLE
                 recentFlowsListView.visibility=View.GONE
             } else {
                 loadingContainer.visibility=View.GONE
                 recentFlowsListView.visibility=View.VISIBLE
             }
          })

        // textChanges emits the current text on subscription, and skip(1) drops that emission, so
        // the source built at the end of this method is not rebuilt straight away. With the
        // debounce, typing "abc" within 200 ms yields one value. An error becomes "" and ends the
        // stream.
        val queueSearch =  searchEditText.textChanges()
            .debounce(200, TimeUnit.MILLISECONDS)
            .skip(1)
            .doOnNext {
                if (!it.isNullOrEmpty()) {
                    closeIcon.visibility=View.VISIBLE
                } else {
                    closeIcon.visibility=View.INVISIBLE
                }
            }
            .map { it.toString() }
            .onErrorReturn { "" }

        // Clearing the text also flows through queueSearch, which rebuilds the source with an
        // empty query.
        closeIcon.setOnClickListener {
            searchEditText.setText("")
            closeIcon.visibility=View.INVISIBLE
        }

       compositeDisposable.add(

           emptyStateSubject
               .distinctUntilChanged()
               .subscribe {
                   recentFlowsListView.visibility = if (it == true) View.GONE else View.VISIBLE
               }

        )
        compositeDisposable.add(
            queueSearch
                .observeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe {
                    // Rebuilds only after the initial source exists; the rebuild reads the current
                    // search text.
                    if(::pagedRecentFlows.isInitialized){
                        with(pagedRecentFlows) {
                            pagedList.removeObservers(this@QueueTransferBottomSheet)
                            networkState.removeObservers(this@QueueTransferBottomSheet)
                            refreshState.removeObservers(this@QueueTransferBottomSheet)
                        }
                        setupDataSource()
                        observeRecentFlows()
                    }
                }
        )

        val descContactsFlowList = recentFlowsListView
        val animator = descContactsFlowList.itemAnimator
        if (animator is DefaultItemAnimator) {
            // Turns off change animations so that updated rows do not crossfade.
            animator.supportsChangeAnimations = false
        }

        val dividerItemDecoration = DividerItemDecoration(descContactsFlowList.context, DividerItemDecoration.HORIZONTAL)
        descContactsFlowList.addItemDecoration(dividerItemDecoration)

        descContactsFlowList.adapter = recentFlowsAdapter

        // fromCallable reads connectivity once, when this subscription is made. The value is not
        // read again while the view exists.
        compositeDisposable.add(
            Observable.fromCallable { networkManager.isConnected() }
                .observeOn(schedulerProvider.getIoScheduler())
                .distinctUntilChanged()
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe(loadingSubject::onNext)
        )

        val recentQueuesInfo = recentQueuesInfoTextview
        // combineLatest emits only after both subjects hold a value. Success combined with
        // connected yields true and hides the info view, keeping its space. Failure, Loading or
        // offline yields false, which shows it.
        compositeDisposable.add(

            Observable.combineLatest(loadingSubject, resultSubject, BiFunction<Boolean, Resource<CallStateHolder>, Boolean> { isNetWorkStable, syncResult ->
                    when(syncResult)
                    {
                        is Resource.Failure -> {
                            Timber.d("^&&&Sync finished with failure")
                            return@BiFunction false
                        }
                        is Resource.Success -> {
                            Timber.d("^&&& Sync finished with Success")
                            return@BiFunction (isNetWorkStable == true)
                        }
                        else -> {
                            Timber.d("^&&& Sync finished with Else")
                            return@BiFunction false

                        }
                    }
                })
            .subscribe(
                {
                    recentQueuesInfo.isInvisible = it == true
                })

        )

        // Builds and observes the first source, using whatever the search box holds at this point.
        setupDataSource()
        observeRecentFlows()

    }

    /**
     * Cancelling the dialog, for example with back or an outside tap, emits 0 to queueSelection
     * subscribers.
     */
    override fun onCancel(dialog: DialogInterface) {
        queueSelection.onNext(0)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs only if the view still exists, because the getter calls requireView. Clearing
        // the text feeds the search stream.
        view?.let {
            searchEditText.setText("")
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogThemeWithInput
    }


    /**
     * Each getter calls findViewById on every access and throws if the view has not been created.
     */
    private val searchEditText: EditText get() = requireView().findViewById(R.id.searchEditText)
    private val queueTransferTitle: TextView get() = requireView().findViewById(R.id.queueTransferTitle)
    private val loadingContainer: View get() = requireView().findViewById(R.id.loadingContainer)
    private val recentFlowsListView: RecyclerView get() = requireView().findViewById(R.id.recentFlowsListView)
    private val closeIcon: View get() = requireView().findViewById(R.id.closeIcon)
    private val recentQueuesInfoTextview: View get() = requireView().findViewById(R.id.recentQueuesInfoTextview)
}
