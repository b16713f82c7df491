/*
 * Drives the all-calls list screen. It binds one paged resource's LiveData to the adapter, the
 * footer, the refresh indicator and the error layout, and switches between the empty-state views.
 * Construction sends debounced search picks to the item-click callback and registers the view as a
 * lifecycle observer. On destroy it unregisters the adapter observer, clears its subscriptions and
 * removes itself. timeLatch must be assigned before updateLoadingState runs or refreshState emits.
 */
package com.dorvalin.freshcaller.allcalls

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
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber
import unnamed.CallLogAdapter
import unnamed.EventBus
import unnamed.CallStateHolder.secondSignal as Pending
import unnamed.Resource.Failure
import unnamed.PagedResource
import unnamed.RefreshFinished
import unnamed.RefreshDelayController
import unnamed.SchedulerProvider

class AllCallsLogView(
    val rootView: View,
    val schedulerProvider: SchedulerProvider,
    private val lifecycleOwner: LifecycleOwner,
    private val pagedRecentCallResource: () -> PagedResource<Call>?,
    val callsAdapter: CallLogAdapter,
    private val onSwipeRefresh: () -> Boolean,
    private val listItemClick: (Call) -> Unit,
    private val eventBus: EventBus,
    private val isFilterEmpty: () -> Boolean,
    private val isInSearchMode: () -> Boolean,
) : LifecycleObserver {

    lateinit var timeLatch: RefreshDelayController
    /**
     * Keeps the resource being observed so that the next observeCallLogs call can detach it first.
     */
    private var pagedCallsResult: PagedResource<Call>? = null
    val disposables = CompositeDisposable()
    val searchSubject = BehaviorSubject.create<Call>()

    // Keeps the list at the top when a single item is inserted at the first position
    /**
     * Receives whether the list is empty each time the adapter's rows change.
     */
    var itemCountEmitter: ObservableEmitter<Boolean>? = null

    /**
     * Each callback reports whether callsAdapter.calls is empty, and does nothing while
     * itemCountEmitter is null. Range changes and moves keep the base class's empty defaults and
     * send nothing.
     */
    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            itemCountEmitter?.onNext(callsAdapter.calls.isEmpty())
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            itemCountEmitter?.onNext(callsAdapter.calls.isEmpty())
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            itemCountEmitter?.onNext(callsAdapter.calls.isEmpty())
            // The scroll happens only if the user was at the top. For example, one row inserted at
            // 0 while row 0 was fully visible scrolls back to 0; if the user had scrolled down,
            // their position is kept.
            if (positionStart == 0 && itemCount == 1) {
                if (((rootView?.findViewById<View>(R.id.callRecyclerView) as RecyclerView).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0)
                  ((rootView?.findViewById<View>(R.id.callRecyclerView) as RecyclerView).layoutManager as LinearLayoutManager).scrollToPosition(0)
            }
        }
    }

    init {
        rootView.run {

            // Quick successive emissions collapse: with two calls 100 ms apart, only the second
            // reaches listItemClick, 400 ms after it arrives, on the UI scheduler.
            disposables.add(
                searchSubject.debounce(
                    400,
                    TimeUnit.MILLISECONDS,
                )
                    .observeOn(schedulerProvider.ui())
                    .subscribe { listItemClick(it) },
            )
        }
        // Registering here is what makes ownerDestroy run on ON_DESTROY.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun updateLoadingState() {
        // onSwipeRefresh reports whether a refresh started. The swipe layout's own spinner is
        // always switched off, leaving the indicator to timeLatch.
        val isRefreshing = onSwipeRefresh()
        timeLatch.setRefreshing(isRefreshing)

        (rootView?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false

        if (isRefreshing) {
            // we have triggered refresh so hide the empty state layout
            rootView?.findViewById<View>(R.id.emptyState)!!.visibility = View.GONE
        }
        // Posted on every call, whether or not a refresh started.
        eventBus.postSticky(RefreshFinished)
    }

    fun observeCallLogs() {
        // Detaching the previous resource's three LiveData keeps repeated calls from letting old
        // and new lists both feed the adapter.
        pagedCallsResult?.run {
            pagedList.removeObservers(lifecycleOwner)
            networkState.removeObservers(lifecycleOwner)
            refreshState.removeObservers(lifecycleOwner)
        }

        // If the supplier returns null, nothing is observed; the old resource is already detached.
        pagedCallsResult = pagedRecentCallResource()
        pagedCallsResult?.run {

            refreshState.observe(lifecycleOwner) { result ->
                timeLatch.setRefreshing(result == Pending)
                if (result is Failure) {
                    Timber.e(
                        result.throwable,
                        "All calls logs failed ",
                    )
                    rootView?.findViewById<View>(R.id.callLogErrorLayout)!!.visibility = View.VISIBLE
                } else {
                    rootView?.findViewById<View>(R.id.callLogErrorLayout)!!.visibility = View.GONE
                }
            }

            networkState.observe(lifecycleOwner) { callsAdapter.setFooterState(it) }

            pagedList.observe(lifecycleOwner) {
                Timber.d("^^&^ All call logs size  ${it.size}")
                callsAdapter.submitList(it)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun ownerDestroy(lifecycleOwner: LifecycleOwner) {
        Timber.i("Cleared all calls view")

        // RecyclerView throws IllegalStateException when the observer was never registered;
        // catching it lets the rest of the cleanup run.
        try {
            callsAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        } catch (ex: IllegalStateException) {
            Timber.e(ex)
        }
        // clear disposes the debounced subscription but leaves the CompositeDisposable usable.
        disposables.clear()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * Pull to refresh and the error screen's retry both load the calls again.
     */
    fun reloadStartObserver() = updateLoadingState()

    /**
     * An empty list shows the plain empty state, or, while a filter or a search narrows the list,
     * the filtered-empty group with its clear-filters button.
     */
    fun adjustVisibility(isEmpty: Boolean) {
        // For example, an empty list with a filter set hides emptyState and shows
        // groupFilteredEmpty; a non-empty list hides both.
        val narrowed = !isFilterEmpty() || isInSearchMode()
        rootView.findViewById<View>(R.id.emptyState)?.visibility = if (isEmpty && !narrowed) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.groupFilteredEmpty)?.visibility = if (isEmpty && narrowed) View.VISIBLE else View.GONE
    }
}
