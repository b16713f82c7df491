/*
 * Drives the contacts home list inside rootView without being a View itself: it holds the list
 * adapter, passes on delayed row clicks, tracks search text and refresh, and sets the visibility
 * of the list, search box and add button. Selections pushed into selectionSubject and
 * contactSubject reach listItemClick and searchItemClick 400 ms later on the UI scheduler. Search
 * text goes to searchQuerySubject, and empty or blank text puts the full-list adapter back on the
 * recycler view. On the owner's ON_DESTROY it unregisters scrollObserver, clears its subscriptions
 * and stops observing.
 */
package com.dorvalin.freshcaller.contacts.home

import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.SearchView as AppCompatSearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import io.reactivex.ObservableEmitter
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import java.util.concurrent.TimeUnit
import unnamed.AccountRepository
import io.reactivex.subjects.BehaviorSubject
import unnamed.CallSessionLiveData
import io.reactivex.disposables.CompositeDisposable
import unnamed.ContactsAdapter
import unnamed.EventBus
import unnamed.Feature
import androidx.lifecycle.LifecycleOwner
import unnamed.PagedResource
import unnamed.RefreshFinished
import unnamed.RefreshDelayController
import unnamed.SchedulerProvider
import unnamed.TicketRepository
import timber.log.Timber

/**
 * rootView is nullable, but construction throws if it lacks searchEditText. Construction also
 * blocks the calling thread on the repository lookups below.
 */
class ContactsListView(
        val rootView: View?,
        private val schedulerProvider: SchedulerProvider,
        val lifecycleOwner: LifecycleOwner,
        val pagedContactResource: PagedResource<Contact>,
        private val onSwipeRefresh: () -> Boolean,
        val listItemClick: (Contact, String?, String?) -> Unit,
        private val searchItemClick: (Contact, String) -> Unit,
        val isSearchEnabled: Boolean,
        private val eventBus: EventBus,
        val homeDataHolder: CallSessionLiveData,
        private val integrationsRepository: TicketRepository,
        private val accountRepository: AccountRepository
) : LifecycleObserver {

    /**
     * Evaluated once, at construction, by blocking on both Singles. If the bundle check is false,
     * && skips the feature lookup.
     */
    val isUcrContactFlow: Boolean = integrationsRepository.isSupport360Bundle().blockingGet() &&
            accountRepository.hasFeature(Feature.UCR_CONTACT_FLOW).blockingGet()

    /**
     * Must be assigned before onRefreshComplete runs, or that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeLatch: RefreshDelayController
    val compositeDisposable = CompositeDisposable()
    /**
     * Both subjects are passed on by the subscriptions made in init. Unlike the BehaviorSubjects
     * here, they keep no last value for later subscribers.
     */
    val selectionSubject = PublishSubject.create<Pair<Contact, Pair<String?, String?>>>()
    val contactSubject = PublishSubject.create<Pair<Contact, String>>()
    /**
     * Holds the latest raw query from the SearchView, empty strings included, so a new subscriber
     * gets it at once.
     */
    val searchQuerySubject = BehaviorSubject.create<String>()

    /**
     * True while the contacts search is open.
     */
    val onSearchOpenSubject = BehaviorSubject.createDefault(false)
    var timeLatchValue: Boolean = true
    /**
     * Created with null selection values. This full-list adapter is the one that empty searches
     * and the clear button put back.
     */
    var adapter = ContactsAdapter(null, null)

    /**
     * Receives whether the list has contacts each time the adapter's rows change.
     */
    var hasItemsEmitter: ObservableEmitter<Boolean>? = null

    val containerView: View?
        get() = rootView

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // delay emits on RxJava's computation scheduler, so observeOn returns each callback to the
        // UI scheduler 400 ms after the click.
        compositeDisposable.add(
                selectionSubject
                        .delay(400L, TimeUnit.MILLISECONDS)
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                                {
                                    listItemClick(it.first, it.second.first, it.second.second)
                                },
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        )
        )
        compositeDisposable.add(
                contactSubject
                        .delay(400L, TimeUnit.MILLISECONDS)
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                                {
                                    searchItemClick(it.first, it.second)
                                },
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        )
        )

        // The !! throws if rootView is null or has no searchEditText. Only the AppCompat listener
        // interface is used here.
        rootView?.findViewById<AppCompatSearchView>(R.id.searchEditText)!!.setOnQueryTextListener(
                SearchQueryListener()
        )
    }

    /**
     * Implements both the platform and the AppCompat query-listener interfaces, so one instance
     * fits either SearchView.
     */
    private inner class SearchQueryListener : SearchView.OnQueryTextListener, AppCompatSearchView.OnQueryTextListener {

        override fun onQueryTextChange(searchQuery: String): Boolean {
            // An empty query puts the full-list adapter back on the recycler view before the empty
            // string is published.
            if (searchQuery.isEmpty()) {
                rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)!!.adapter = adapter
            }
            searchQuerySubject.onNext(searchQuery)
            return true
        }

        override fun onQueryTextSubmit(searchQuery: String): Boolean {
            // Returning true consumes the submit, so the SearchView skips its default submit
            // handling; searches follow text changes only.
            return true
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun ownerDestroy(lifecycleOwner: LifecycleOwner) {
        Timber.i("Cleared Contacts view")
        try {
            // Unregistering an observer that was never registered throws IllegalStateException. It
            // is logged here so the cleanup below still runs.
            adapter.unregisterAdapterDataObserver(scrollObserver)
        } catch (exception: IllegalStateException) {
            Timber.e(exception)
        }
        // clear() disposes the delayed click subscriptions, so no callback fires after destroy.
        // Removing the observer ends the lifecycle link made in init.
        compositeDisposable.clear()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    fun onRefreshComplete() {
        // The result of onSwipeRefresh goes to timeLatch and, when true, hides the empty state.
        // Either way the spinner stops and RefreshFinished is posted.
        val value = onSwipeRefresh()
        timeLatch.setRefreshing(value)
        rootView?.findViewById<SwipeRefreshLayout>(R.id.contactSwipeRefreshLayout)!!.isRefreshing = false
        if (value) {
            rootView?.findViewById<View>(R.id.contactsEmptyState)!!.visibility = View.GONE
        }
        eventBus.post(RefreshFinished)
    }

    fun updateVisibility(showSearch: Boolean, hideList: Boolean, isLoading: Boolean) {
        // INVISIBLE keeps the list's space in the layout, while the search box and add button use
        // GONE.
        rootView?.findViewById<View>(R.id.contactsRecyclerView)!!.visibility = if (hideList) View.INVISIBLE else View.VISIBLE
        rootView?.findViewById<View>(R.id.includeContactsSearch)!!.visibility = if (showSearch) View.VISIBLE else View.GONE
        // The add button shows only when search is shown, the list is visible, nothing is loading
        // and the cancel text is not visible. For example, (true, false, false) with the cancel
        // text GONE shows it, and isLoading = true always hides it.
        rootView?.findViewById<View>(R.id.btnAddContact)!!.visibility =
                if (showSearch && !hideList && !isLoading && rootView?.findViewById<View>(R.id.textSearchCancel)!!.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    // Keeps the list at the top when a single item is inserted at the start while the top is showing
    val scrollObserver = object : RecyclerView.AdapterDataObserver() {
        // Each callback here reports whether adapter.contacts is non-empty. Moves and in-place
        // item changes have no override and report nothing.
        override fun onChanged() {
            hasItemsEmitter?.onNext(adapter.contacts.isNotEmpty())
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            hasItemsEmitter?.onNext(adapter.contacts.isNotEmpty())
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            hasItemsEmitter?.onNext(adapter.contacts.isNotEmpty())
            // Example: one contact inserted at position 0 while row 0 is the first visible row
            // scrolls back to 0, so the new row comes into view. A two-row insert, or one further
            // down, leaves the scroll alone.
            if (positionStart == 0 && itemCount == 1 &&
                    (rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                (rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)?.layoutManager as LinearLayoutManager).scrollToPosition(0)
            }
        }
    }

    /**
     * Pull to refresh: the same as onRefreshComplete.
     */
    fun onRefresh() = onRefreshComplete()

    /**
     * The error state's retry loads the failed page again.
     */
    fun onRetryNetworkClick() = pagedContactResource.retry()

    /**
     * Leaves the search: the search results give way to the full contact list.
     */
    fun onClearButtonClicked() {
        // Subscribers see the search closed before the adapter swap; loading is then reset on
        // homeDataHolder.
        onSearchOpenSubject.onNext(false)
        rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)?.adapter = adapter
        homeDataHolder.loading.value = false
    }

    /**
     * A search query, after the typing pause: the search runs through the event bus; an empty
     * query shows the full list again.
     */
    fun onQueryTextChanged(query: String) {
        // isBlank treats whitespace-only queries as empty. Otherwise the query is trimmed, so "
        // ann " posts ContactSearch("ann").
        if (query.isBlank()) {
            rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)?.adapter = adapter
        } else {
            eventBus.post(unnamed.ContactSearchViewModel.ContactSearchEvent.ContactSearch(query.trim()))
        }
    }
}
