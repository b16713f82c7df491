/*
 * Shows a bottom-sheet dialog that lists paged contacts and lets the user search them.
 * bindContacts puts the adapter on the list and subscribes it to pagedContactResource once; it
 * runs again on start, when the fragment becomes visible, and after a cancel or dismiss. Row
 * clicks go into listItemClickSubject, and onViewCreated passes them on to listItemClick 400 ms
 * later on the UI scheduler; searchItemClickSubject reaches searchItemClick the same way. Typed
 * text is debounced, trimmed and sent to the view model as SearchAction.ContactSearch.
 * viewModelFactory must be set before attach, and onDestroyView clears every subscription made in
 * onViewCreated.
 */
package com.dorvalin.freshcaller.contacts.existingcontactedit

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import unnamed.ContactListUpdater
import unnamed.ContactsAdapter
import io.reactivex.internal.functions.Functions
import unnamed.ContactSearchViewModel2
import unnamed.ContactSearchViewModel2.SearchAction
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.PagedResource
import unnamed.SchedulerProvider
import com.jakewharton.rxbinding2.widget.RxTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders.of
import unnamed.observeWith

/**
 * At construction this registers itself as an observer of lifecycleOwner's lifecycle. bindContacts
 * passes that same owner, not this fragment, to the paged-resource observers.
 */
class ExistingContactSelectionBottomSheetFragment
(
        private val lifecycleOwner: LifecycleOwner,
        private val rootView: View?,
        private val schedulerProvider: SchedulerProvider,
        private val listItemClick: (Contact, String?, String?) -> Unit,
        private val searchItemClick: (Contact, String?, String?) -> Unit,
        private val pagedContactResource: PagedResource<Contact>
) : BottomSheetDialogFragment(), LifecycleObserver {

    companion object {
        val TAG = ExistingContactSelectionBottomSheetFragment::class.java.name
    }

    // Must be assigned before onAttach, which reads it to build viewModel; otherwise that read
    // throws UninitializedPropertyAccessException.
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: ContactSearchViewModel2

    private val compositeDisposable = CompositeDisposable()
    // Set from the argument bundle in onViewCreated. A missing key gives null, and with no bundle
    // the values stay as they were.
    var selectedNumber: String? = null
    var unknownContactId: String? = null
    private val cancelSignal = BehaviorSubject.create<Int>()
    // Each pair holds the contact plus the (number, unknownId) that the adapter's click listener
    // reported. The subscriptions made in onViewCreated pass them on to the callbacks.
    val listItemClickSubject = BehaviorSubject.create<Pair<Contact, Pair<String?, String?>>>()
    val searchItemClickSubject = BehaviorSubject.create<Pair<Contact, Pair<String?, String?>>>()

    // 80% of the screen height
    private val maxHeight by lazy {
        // If the fragment has no activity yet, the metrics stay zeroed and the height becomes 0.
        // With a 2000 px display it is 2000 × 0.8 = 1600. Being lazy, the first read, in onStart,
        // fixes the value for this instance.
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        displaymetrics.heightPixels.times(0.8).roundToInt()
    }
    // Built while selectedNumber and unknownContactId are still null, and replaced in
    // onViewCreated. The lambdas in bindContacts read this property on each call, so they feed
    // whichever adapter is current.
    var adapter = ContactsAdapter(selectedNumber, unknownContactId)
    // Keeps bindContacts from subscribing to the paged resource more than once per instance.
    private var contactsObserved = false

    private val searchQuerySubject = BehaviorSubject.create<Boolean>()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Rebinds the list each time the fragment becomes visible to the user.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            bindContacts()
        }
    }

    // Needs the fragment's view, because view!! throws if it is not created yet. Each call
    // re-attaches the current adapter and its click listener, which is how cancel and dismiss
    // bring back the full list after a search. The divider is added only when the list has none,
    // so repeated calls don't stack dividers.
    private fun bindContacts() {
        val view = this.view?.findViewById<RecyclerView>(R.id.contactsListView)
        this.adapter.setOnContactClickListener { contact, number, unknownId ->
            listItemClickSubject.onNext(Pair(contact, Pair(number, unknownId)))
        }
        view!!.adapter = adapter
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(DividerItemDecoration(rootView?.context, DividerItemDecoration.VERTICAL))
        }
        if (!contactsObserved) {
            contactsObserved = true
            // Subscribed once, with lifecycleOwner rather than this fragment. Network state
            // reaches the adapter as its load state, and each new paged list goes through the
            // adapter's differ.
            pagedContactResource.networkState.observeWith(
                    lifecycleOwner, {
                adapter.setLoadState(it)
            }
            )
            pagedContactResource.pagedList.observeWith(
                    lifecycleOwner, {
                adapter.differ.submitList(it)
            }
            )
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so viewModel exists before anything later in the lifecycle
        // reads it. The ViewModel is scoped to this fragment and built by viewModelFactory.
        viewModel = of(this, viewModelFactory).get(ContactSearchViewModel2::class.java)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_existing_contacts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses clear() rather than dispose(), so the same container accepts new subscriptions when
        // onViewCreated runs again for a new view.
        compositeDisposable.clear()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The peek height is set to maxHeight, so the collapsed sheet shows that much of the
            // screen.
            val bottomSheetBehavior = BottomSheetBehavior.from(it.findViewById<View>(R.id.design_bottom_sheet))
            bottomSheetBehavior.peekHeight = maxHeight.toInt()
            view?.requestLayout()
        }
        // Added on each start and removed in onStop, so at most one registration exists at a time.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        bindContacts()
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    }

    override fun onStop() {
        super.onStop()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            selectedNumber = it.getString("selected_number")
            unknownContactId = it.getString("unknown_contact_id")
        }
        // Rebuilt now that the arguments are read, so the adapter gets their values instead of the
        // nulls it was first built with.
        adapter = ContactsAdapter(selectedNumber, unknownContactId)
        // delay emits on RxJava's computation scheduler, so observeOn moves the callback back to
        // the UI scheduler, 400 ms after each click.
        compositeDisposable.add(
                listItemClickSubject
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
                searchItemClickSubject
                        .delay(400L, TimeUnit.MILLISECONDS)
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                                {
                                    searchItemClick(it.first, it.second.first, it.second.second)
                                },
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        )
        )

        bindContacts()

        // textChanges emits the current text on subscribe. After the 200 ms debounce, skip(1)
        // drops the first value, normally that initial text. Every later value marks
        // searchQuerySubject; then blank text is dropped and the rest trimmed, so "  ann "
        // searches for "ann" while "   " sends no search. The !! needs searchContactView to exist.
        val searchObservable = RxTextView.textChanges(this.view?.findViewById<EditText>(R.id.searchContactView)!!)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .skip(1L)
                .doOnNext {
                            searchQuerySubject.onNext(true)
                }
                .filter { it.isNotBlank() }
                .map { it.toString().trim() }

        // Cancelling the dialog leads to onCancel below.
        this.view?.findViewById<AppCompatImageView>(R.id.closeIcon)!!.setOnClickListener {
            dialog?.cancel()
        }


        // Each query becomes a ContactSearch action handed to the view model's taskDispatcher.
        // Errors go to RxJava's missing-error handler.
        val actionObservable = searchObservable.map<SearchAction> { SearchAction.ContactSearch(it) }
        compositeDisposable.add(
                actionObservable.subscribe(
                        viewModel.taskDispatcher,
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                )
        )
        viewModel.searchResults.observeWith(
                this,
                ContactListUpdater(this)
        )

        compositeDisposable.add(
                searchQuerySubject
                        .distinctUntilChanged()
                        .subscribe(
                                {

                                },
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        )
        )
    }

    // Clears the search field and rebinds the full list, then emits 0 on cancelSignal. The cleared
    // text passes through the debounce, but the blank filter stops it before it reaches the view
    // model.
    override fun onCancel(dialog: DialogInterface) {
        this.view?.let {
            it.findViewById<AppCompatEditText>(R.id.searchContactView).setText("")
            bindContacts()
        }
        cancelSignal.onNext(0)
    }

    // Does the same reset after the dialog is dismissed, if the view still exists.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.view?.let {
            it.findViewById<AppCompatEditText>(R.id.searchContactView).setText("")
            bindContacts()
        }
    }


    override fun getTheme() = R.style.BottomSheetDialogThemeWithInput

}
