/*
 * Builds the contacts home screen once its view exists: it wires event-bus subscriptions, the
 * contact list's refresh, paging, search and scroll handling, and the add-contact buttons, and
 * most subscriptions go into the fragment's disposables. Three view-model streams set the network
 * and child-state fields. The user-visible hint also sets a field. updateToolbarAndSearch reads
 * all of these to choose between the plain toolbar look and the search-field look. Add and edit
 * events become argument bundles that open at most one SaveContactFragment in the contact
 * container. Tapping a contact posts a view event when connected and shows a positioned toast
 * otherwise.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.contacts.home.ContactsListView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

class ContactsFragment : BaseFragment3() {

    @Inject
    lateinit var contactsListViewProvider: Provider<ContactsListView>

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var parentDataSource: FreshdeskRedirector

    @Inject
    lateinit var analyticsTracker: ResultCallback2

    override val layoutRes: Int
        get() = R.layout.fragment_contacts

    /**
     * Set from viewModel.searchSubject. Any true child flag makes updateToolbarAndSearch take its
     * toolbar branch.
     */
    private var isChildFragmentVisible = false
    /**
     * Mirrors the last setUserVisibleHint value. While false, updateToolbarAndSearch always takes
     * its toolbar branch.
     */
    private var isUserVisible = false

    /**
     * Set from viewModel.retrySubject. While true, the search field is also cleared of focus.
     */
    private var isChildFragmentActive = false

    /**
     * Starts true, so clicks post view events until networkStatus first reports otherwise. It is
     * read by both click lambdas.
     */
    private var isConnected: Boolean = true

    /**
     * Created on first access and scoped to this fragment. updateToolbarAndSearch reads
     * editContactsDisabled through it, so the first call there can create it.
     */
    val viewModel: ContactSearchViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ContactSearchViewModel::class.java)
    }


    companion object {

        const val INITIAL_STATE = 0

        /**
         * Hides the soft keyboard by taking the window token of whichever view in the activity has
         * focus. When nothing has focus, no call is made.
         */
        fun hideKeyboard(fragment: ContactsFragment) {
            val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            fragment.activity?.currentFocus?.let {
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * The flag is stored first because updateToolbarAndSearch reads isUserVisible to pick its
     * branch.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isUserVisible = isVisibleToUser
        updateToolbarAndSearch()
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Takes the toolbar branch when the fragment is hidden or either child flag is set. Otherwise
     * it restyles the search field: a typed query regains focus, while an empty query gets the
     * inactive background and the cancel text is hidden.
     */
    private fun updateToolbarAndSearch() {
        if (!isUserVisible || isChildFragmentActive || isChildFragmentVisible) {
            activity?.apply {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    var flags = window.decorView.systemUiVisibility
                    // Clears only the light-status-bar bit and keeps every other flag, so status
                    // bar icons are drawn light on the dark colour.
                    flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility = flags
                    window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
                } else {
                    // Below API M the light-status-bar flag does not exist, so only the
                    // bar-background flag is cleared before the colour is set.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
                }
            }
            activity?.findViewById<Toolbar>(R.id.toolbar)?.let {
                it.visibility = View.VISIBLE
                // INVISIBLE keeps the button's layout space, unlike the GONE that onViewCreated
                // sets when editing is disabled.
                view!!.findViewById<View>(R.id.btnAddContact).visibility = if (viewModel.editContactsDisabled) View.INVISIBLE else View.VISIBLE
            }
        } else {
            if (view!!.findViewById<SearchView>(R.id.searchEditText).query.isNotEmpty()) {
                view!!.findViewById<SearchView>(R.id.searchEditText).requestFocus()
            } else {
                view?.findViewById<SearchView>(R.id.searchEditText)?.background =
                    view!!.findViewById<SearchView>(R.id.searchEditText).context.getDrawable(R.drawable.search_view_background_inactive)
                view?.findViewById<TextView>(R.id.textSearchCancel)?.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first Endpoint event in each 200 ms window passes. It receives parentDataSource
        // on the UI thread.
        eventBus.stream().ofType<Endpoint>()
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .subscribe {
                it.dataSource = parentDataSource
            }.addTo(disposables)

        // Repeated dialog requests within 200 ms are dropped, and a request without a contact is
        // ignored.
        eventBus.stream().ofType<ContactDialogParams>()
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .subscribe {
                it.contact?.let { contact -> onContactClick(contact, it.numberToDial, it.logGuid) }
            }.addTo(disposables)

        eventBus.stream().ofType<ContactLookupResult>()
            .observeOn(schedulerProvider.ui())
            .subscribe { }.addTo(disposables)

        // In the alternative flow, the stub is inflated and the normal contacts container is
        // hidden, keeping its space. The help button then opens the help flow at most once per 500
        // ms.
        if (viewModel.ucrContactFlowEnabled) {
            view.findViewById<ViewStub>(R.id.vstub_ucr_contact_flow).inflate()
            view.findViewById<View>(R.id.cl_layout_contacts_container).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.btn_open_fd)
                .clicks()
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.ui())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    context?.let { context ->
                        FlowPlayer.triggerHelpFlow(context)
                    }
                }.addTo(disposables)
        }

        // Every later step configures this one list-view instance.
        contactsListViewProvider.get().let { contactsListView ->
            val swipeRefreshView: SwipeRefreshLayout = contactsListView.rootView?.findViewById<SwipeRefreshLayout>(R.id.contactSwipeRefreshLayout)!!
            swipeRefreshView.apply {
                setColorSchemeResources(R.color.colorAccent)
                setOnRefreshListener { contactsListView.onRefresh() }
            }
            contactsListView.timeLatch = RefreshDelayController(400L * 1L,
                viewRefreshingToggle = ContactsLoadingHandler(swipeRefreshView, contactsListView))

            val contactsRecyclerView: RecyclerView = contactsListView.rootView?.findViewById<RecyclerView>(R.id.contactsRecyclerView)!!
            // The click listener is set on the adapter before the adapter is attached to the
            // RecyclerView.
            contactsListView.adapter?.onContactClickListener = ContactsAdapterClickListener(contactsListView)
            contactsRecyclerView.adapter = contactsListView.adapter

            contactsRecyclerView.addItemDecoration(DividerItemDecoration(contactsListView.rootView?.context, DividerItemDecoration.VERTICAL))
            // The retry button sits inside the error-state view, so it is looked up through that
            // view.
            contactsListView.rootView?.findViewById<View>(R.id.contactErrorState)!!.findViewById<View>(R.id.callLogErrorRefresh).setOnClickListener { contactsListView.onRetryNetworkClick() }

            // Paging observers and the adapter observer are set up only outside the alternative
            // flow.
            if (!contactsListView.isUcrContactFlow) {
                val rxResource = contactsListView.pagedContactResource
                with(contactsListView) {
                    rxResource.refreshState.observeKT(lifecycleOwner, ContactsLogsObserver(this@with))
                    rxResource.networkState.observeKT(lifecycleOwner, ContactsListItemHandler(this@with))
                    rxResource.pagedList.observeKT(lifecycleOwner, ContactsListItemClickHandler(this@with))

                    // Debouncing keeps a value only after 100 ms with no newer one, and
                    // distinctUntilChanged then drops repeats. For example, true, false, true
                    // within 100 ms yields one true, and only if the last emitted value was false.
                    // The disposable is kept by the list view, not the fragment.
                    compositeDisposable += Observable.create<Boolean>(PagedListSource(this@with))
                        .observeOn(schedulerProvider.computation())
                        .debounce(100L, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                        .distinctUntilChanged()
                        .observeOn(schedulerProvider.ui())

                        .subscribe(ContactsListCallback(this@with, 1))
                    // RecyclerView throws IllegalStateException when an observer is already
                    // registered. That can happen when the view is rebuilt with the same adapter,
                    // so the error is only logged.
                    try {
                        adapter?.apply {
                            registerAdapterDataObserver(scrollObserver)
                        }
                    } catch (e: IllegalStateException) {
                        Timber.e("ContactsLogView: Observer already registered. ${e.message}")
                    }
                }
            } else {
                Timber.d("Skipping contact list setup/loading. UCR flow enabled.")
            }
            // This listener is replaced by the one installed when the search field gains focus.
            contactsListView.rootView?.findViewById<TextView>(R.id.textSearchCancel)!!.setOnClickListener {
                contactsListView.onClearButtonClicked()
            }
            viewModel.contactsState.observeKT(viewLifecycleOwner, ContactsListSetItemsRef(contactsListView))
            // Only a query left unchanged for 300 ms reaches onQueryTextChanged. Typing "a", "ab",
            // "abc" quickly delivers just "abc".
            contactsListView.searchQuerySubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.ui())
                .subscribe {
                    contactsListView.onQueryTextChanged(it)
                }.addTo(disposables)

            // Only gaining focus has an effect. The keyboard is shown 200 ms later, a search-open
            // signal is emitted, and the cancel text is shown with a listener that fully closes
            // the search.
            contactsListView.rootView?.findViewById<SearchView>(R.id.searchEditText)!!
                .setOnQueryTextFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        Handler().postDelayed({
                            (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(v,
                                InputMethodManager.SHOW_IMPLICIT)
                        }, 200)
                        contactsListView.onSearchOpenSubject.onNext(true)
                        with(contactsListView.rootView?.findViewById<TextView>(R.id.textSearchCancel)) {
                            this?.visibility = View.VISIBLE
                            this?.setOnClickListener {
                                contactsListView.onClearButtonClicked()
                                this@ContactsFragment.run {
                                    // Passing true submits the empty query, so query listeners see
                                    // the reset.
                                    this.view?.findViewById<SearchView>(R.id.searchEditText)?.setQuery("", true)
                                    Timber.d("Hiding keyboard on search close ${this@ContactsFragment::class.java.simpleName}")
                                    hideKeyboard(this)
                                }

                                contactsListView.rootView?.findViewById<SearchView>(R.id.searchEditText)
                                    ?.clearFocus()
                                v.background = v.context.getDrawable(R.drawable.search_view_background_inactive)
                                // The cancel text hides itself after the search is closed.
                                this?.visibility = View.GONE
                            }
                        }
                        v.background = v.context.getDrawable(R.drawable.search_view_background_active)
                    }
                }
            contactsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any vertical movement, in either direction, records the event. A purely
                    // horizontal scroll records nothing. The event fires on every such callback,
                    // so one fling can record it many times.
                    if (dy > 0 || dy < 0) {
                        analyticsTracker.attachKeyboardClosedHeapProperties("fd_mobile_contacts_list_scrolled")
                    }
                }
            })

            // The close button is a child of the SearchView. It clears the text without
            // submitting, then clicks the cancel text so that view's current listener runs too.
            contactsListView.rootView?.findViewById<SearchView>(R.id.searchEditText)!!
                .findViewById<View>(R.id.search_close_btn).setOnClickListener {
                    contactsListView.rootView?.findViewById<SearchView>(R.id.searchEditText)?.apply {
                        setQuery("", false)
                        contactsListView.rootView?.findViewById<TextView>(R.id.textSearchCancel)?.performClick()
                    }
                    contactsListView.onClearButtonClicked()

                }
        }

        // The field is also read by the click lambdas. The search field is disabled while offline.
        viewModel.networkStatus.observeKT(viewLifecycleOwner) { isConnectedToInternet ->
            isConnected = isConnectedToInternet
            this@ContactsFragment.view!!.findViewById<SearchView>(R.id.searchEditText).isEnabled = isConnectedToInternet
        }

        viewModel.searchSubject.observeKT(viewLifecycleOwner) {
            isChildFragmentVisible = it
            updateToolbarAndSearch()
        }

        viewModel.retrySubject.observeKT(viewLifecycleOwner) {
            isChildFragmentActive = it
            if (it) {
                this@ContactsFragment.view!!.findViewById<SearchView>(R.id.searchEditText).clearFocus()
            }
            updateToolbarAndSearch()
        }

        // Hides the header add button for good, while the empty-state add button stays wired
        // below.
        if (viewModel.editContactsDisabled) {
            view.findViewById<AppCompatImageView>(R.id.btnAddContact).visibility = View.GONE
        }

        // Both add buttons share one throttle, so taps on either within 400 ms open the form once.
        // The keyboard is hidden before the view model is told.
        Observable.merge(view.findViewById<View>(R.id.btnAddContact).clicks(), view.findViewById<View>(R.id.addContactButton).clicks())
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .doOnNext {
                hideKeyboard(this)
            }
            .subscribe {
                viewModel.onAddContactClicked()
            }.addTo(disposables)

        // The add/edit-contact form opens over the home tabs, in the contact container.
        Observable.merge(
            eventBus.stream().ofType<AddContactEvent>().map { saveContactArguments("action_add_contact", null, null, 1, it.fromCallSummary) },
            eventBus.stream().ofType<ContactAddEvent>().map { saveContactArguments("action_add_contact", null, it.number, it.fromTab, it.fromCallSummary) },
            eventBus.stream().ofType<EditContactEvent>().map { saveContactArguments("action_edit_contact", it.contact, it.selectedNumber, it.fromScreen, it.isFromCallSummary) })
            .observeOn(schedulerProvider.ui())
            .filter { parentFragmentManager.findFragmentByTag("SaveContactFragment") == null }
            .subscribe {
                // The form is added over the current content rather than replacing it. The tag and
                // back-stack name match, so one back press removes it and the filter above accepts
                // the next event.
                parentFragmentManager.beginTransaction()
                    .addToBackStack("SaveContactFragment")
                    .add(R.id.flContactContainer, SaveContactFragment().apply { arguments = it }, "SaveContactFragment")
                    .commit()
            }.addTo(disposables)
    }

    /**
     * Packs the form arguments. Add actions pass a null contact, and a plain add event also passes
     * a null number.
     */
    private fun saveContactArguments(action: String, contact: Contact?, number: String?, fromTab: Int, fromCallSummary: Boolean) =
        Bundle().apply {
            putString("contact_action_key", action)
            putParcelable("contact_data", contact)
            putString("EXTRA_KEY_NUMBER", number)
            putInt("from_tab_key", fromTab)
            putBoolean("is_from_callSummary", fromCallSummary)
        }

    /**
     * Online, it posts a view-contact event. Offline, it shows a custom-layout toast near the
     * bottom instead.
     */
    val onContactClick = { contact: Contact, numberToDial: String?, logGuid: String? ->
        Timber.d("Contacts list item click")
        hideKeyboard(this)
        if (isConnected) {
            eventBus.post(ViewContactEvent(contact, 1, false))
        } else {
            val context = requireContext()
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val toastLayout = ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
            toastLayout?.let {
                it.findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message)
            }

            val toastYOffset = 174f

            // Converts the 174 dp offset to pixels by scaling with densityDpi / 160. At 480 dpi, 3
            // × 174 gives 522 px.
            val actualYInPx = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * toastYOffset
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, actualYInPx.toInt())
            toast.show()
        }
    }

    /**
     * Behaves the same as onContactClick for search-result taps, but here numberToDial cannot be
     * null.
     */
    val onContactSearchClick = { contact: Contact, numberToDial: String ->
        Timber.d("Contacts search list item click")
        hideKeyboard(this)
        if (isConnected) {
            eventBus.post(ViewContactEvent(contact, 1, false))
        } else {
            val context = requireContext()
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val toastLayout = ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
            toastLayout?.let {
                it.findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message)
            }
            val toastYOffset = 174f
            // convert dp to px since Toast function uses Int in px.
            val actualYInPx = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * toastYOffset
            // set toast position
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, actualYInPx.toInt())
            // The toast is shown only on the offline path, after it has been positioned.
            toast.show()
        }
    }
}
