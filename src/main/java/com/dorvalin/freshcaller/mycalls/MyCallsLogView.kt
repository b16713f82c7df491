package com.dorvalin.freshcaller.mycalls

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import java.util.concurrent.TimeUnit
import unnamed.CallLogAdapter
import unnamed.EventBus
import unnamed.PagedResource
import unnamed.RefreshDelayController
import unnamed.RefreshFinished
import unnamed.SchedulerProvider
import unnamed.nu0
import unnamed.ou0
import unnamed.qi0
import unnamed.rp
import unnamed.ye1
import timber.log.Timber

class MyCallsLogView(
        private val rootView: View?,
        private val schedulerProvider: SchedulerProvider,
        private val lifecycleOwner: ou0,
        private val pagedRecentCallResource: PagedResource<Call>,
        private val callsAdapter: CallLogAdapter,
        private val onSwipeRefresh: () -> Boolean,
        private val listItemClick: (Call) -> Unit,
        private val eventBus: EventBus
) : nu0 {

    /**
     * Must be assigned before updateRefreshState, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeLatch: RefreshDelayController
    private val disposables = rp()
    private val debounceSubject = ye1<Call>()

    init {
        lifecycleOwner.b().a(this)
        // Calls go to listItemClick only after the 400 ms Z step. The subscription lives in
        // disposables until ON_DESTROY.
        disposables.a(debounceSubject.Z(400, TimeUnit.MILLISECONDS).S({ call ->
            listItemClick(call)

        }, qi0.e, qi0.c, qi0.d))
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun d(positionStart: Int, itemCount: Int) {
            // Only an insert of exactly one item at position 0 leads to the check below.
            if (positionStart == 0 && itemCount == 1)
                if ((rootView?.findViewById<RecyclerView>(R.id.callRecyclerView)?.layoutManager
                        as LinearLayoutManager).i1() == 0) {
                    (rootView?.findViewById<RecyclerView>(R.id.callRecyclerView)?.layoutManager
                            as LinearLayoutManager).L0(0)
                }

        }
    }

    fun updateRefreshState() {
        val refreshState = onSwipeRefresh.invoke()
        timeLatch.setRefreshing(refreshState)
        // The spinner is always cleared. The empty state is hidden only when onSwipeRefresh
        // returned true.
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        if (refreshState) rootView?.findViewById<View>(R.id.emptyState)!!.visibility = View.GONE
        eventBus.postSticky(RefreshFinished)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun ownerDestroy(lifecycleOwner: ou0) {
        Timber.i("Cleared my calls view")
        // Unregistering an observer that is not registered throws IllegalStateException. It is
        // logged here so that disposal and owner removal still run.
        try {
            callsAdapter.unregisterAdapterDataObserver(adapterObserver)
        } catch (error: IllegalStateException) {
            Timber.e(error)
        }
        disposables.d()
        lifecycleOwner.b().c(this)
    }
}
