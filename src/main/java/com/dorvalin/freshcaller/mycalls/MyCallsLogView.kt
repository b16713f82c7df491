/*
 * Connects a RecyclerView of calls to its paged data and its owner's lifecycle. Item clicks enter
 * a subject debounced before listItemClick runs. The adapter observer reports emptiness through an
 * emitter attached with attachStateEmitter, and processStates turns each value into empty-state or
 * list visibility. On the owner's destroy the observer is unregistered and subscriptions cleared.
 * timeLatch must be set before refresh is called.
 */
package com.dorvalin.freshcaller.mycalls

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import unnamed.CallLogAdapter
import unnamed.EventBus
import unnamed.PagedResource
import unnamed.RefreshDelayController
import unnamed.RefreshFinished
import unnamed.SchedulerProvider
import timber.log.Timber

class MyCallsLogView(
        val rootView: View?,
        val schedulerProvider: SchedulerProvider,
        val lifecycleOwner: LifecycleOwner,
        private val pagedRecentCallResource: PagedResource<Call>,
        val callsAdapter: CallLogAdapter,
        private val onSwipeRefresh: () -> Boolean,
        private val listItemClick: (Call) -> Unit,
        private val eventBus: EventBus
) : LifecycleObserver {

    lateinit var timeLatch: RefreshDelayController
    val disposables = CompositeDisposable()
    val debounceSubject = PublishSubject.create<Call>()

    /**
     * The paged calls this view shows, with their load states and refresh and retry.
     */
    val recentCalls: PagedResource<Call>
        get() = pagedRecentCallResource

    private var stateEmitter: ObservableEmitter<Boolean>? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // Each click restarts a 400 ms timer: taps at 0, 100 and 300 ms deliver only the third, at
        // 700 ms.
        disposables.add(debounceSubject.debounce(400, TimeUnit.MILLISECONDS).subscribe({ call ->
            listItemClick(call)

        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            stateEmitter?.onNext(callsAdapter.calls.isEmpty())
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            stateEmitter?.onNext(callsAdapter.calls.isEmpty())
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            stateEmitter?.onNext(callsAdapter.calls.isEmpty())
            // One row inserted at the top while the first row is visible scrolls back to 0 so the
            // new call shows; a scrolled-down list keeps its position.
            if (positionStart == 0 && itemCount == 1)
                if ((rootView?.findViewById<RecyclerView>(R.id.callRecyclerView)?.layoutManager
                        as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    (rootView?.findViewById<RecyclerView>(R.id.callRecyclerView)?.layoutManager
                            as LinearLayoutManager).scrollToPosition(0)
                }

        }
    }

    fun updateRefreshState() {
        // The swipe spinner stops at once, timeLatch gets the result, a started refresh hides the
        // empty state, and RefreshFinished is posted whether or not a refresh started.
        val refreshState = onSwipeRefresh.invoke()
        timeLatch.setRefreshing(refreshState)
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        if (refreshState) rootView?.findViewById<View>(R.id.emptyState)!!.visibility = View.GONE
        eventBus.postSticky(RefreshFinished)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun ownerDestroy(lifecycleOwner: LifecycleOwner) {
        Timber.i("Cleared my calls view")
        try {
            // The adapter throws IllegalStateException for an observer that was never registered;
            // it is logged so the disposables are still cleared.
            callsAdapter.unregisterAdapterDataObserver(adapterObserver)
        } catch (error: IllegalStateException) {
            Timber.e(error)
        }
        disposables.clear()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * Pull to refresh: the same as updateRefreshState.
     */
    fun refresh() = updateRefreshState()

    /**
     * Loads again the page whose load failed.
     */
    fun retry() = pagedRecentCallResource.retry()

    /**
     * Receives whether the list is empty each time the adapter's rows change.
     */
    fun attachStateEmitter(emitter: ObservableEmitter<Boolean>) {
        stateEmitter = emitter
        // Cancelling the subscription clears the field, so later adapter changes are dropped
        // rather than sent to a disposed emitter.
        emitter.setCancellable { stateEmitter = null }
    }

    /**
     * An empty list shows the empty state in place of the list, unless the first page is still
     * loading.
     */
    fun processStates(isEmpty: Boolean) {
        // loading holds only when refreshState's current value equals
        // CallStateHolder.secondSignal; then an empty list keeps the list visible, otherwise it
        // shows the empty state and makes the list INVISIBLE, which keeps its layout space.
        val loading = pagedRecentCallResource.refreshState.value == unnamed.CallStateHolder.secondSignal
        rootView?.findViewById<View>(R.id.emptyState)?.visibility = if (isEmpty && !loading) View.VISIBLE else View.GONE
        rootView?.findViewById<View>(R.id.callRecyclerView)?.visibility = if (isEmpty && !loading) View.INVISIBLE else View.VISIBLE
    }
}
