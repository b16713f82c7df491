/*
 * Shows one contact's details and recent calls, reading the contact from the arguments that
 * instance() sets. onViewCreated binds the toolbar, the numbers list and the call-log list. It
 * then observes three streams from ContactActionsHelper: call-action errors become a positioned
 * toast, call-log status chooses which of the list, empty, error and progress views is visible,
 * and contact status posts one reload event after an edit. The shouldLoadContact flag connects the
 * edit click to that reload. Call and edit requests go out as events on eventBus.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.dorvalin.freshcaller.backend.model.ContactNumber

class ContactDetailFragment : BaseFragment() {

    private lateinit var contact: Contact
    /**
     * Created on first access, which happens in onViewCreated. ViewModelProviders keyed on this
     * fragment returns the same instance across configuration changes, so observers re-attach to
     * existing state.
     */
    private val viewModel: ContactActionsHelper by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ContactActionsHelper::class.java)
    }

    @Inject
    lateinit var analyticsPublisher: ResultCallback2
    private lateinit var numbersAdapter: ContactNumberAdapter
    private lateinit var recentCallsAdapter: RecentCallsAdapter
    /**
     * Receives call-action errors. True selects the post-call message and a 72 dp offset, and
     * false selects the existing-call message and 124 dp. At densityDpi 480, a post-call toast
     * sits 480/160 × 72 = 216 px above the bottom. If ToastViews.inflate returns null, the toast
     * is still shown, but with the empty text it was created with.
     */
    private val toastCallback: (Boolean) -> Unit = { isPostCall: Boolean ->
        val context = requireContext()
        val resId = if (isPostCall) R.string.cannot_perform_this_action_post_call else R.string.call_already_exists
        val yOffset = if (isPostCall) 72 else 124
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val customToast = ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
        if (customToast != null) {
            val toastMessage = customToast.findViewById<AppCompatTextView>(R.id.toastMessage)
            if (resId != 0) toastMessage.setText(resId) else toastMessage.setText("")
        }

        // Offset is given in dp and converted to pixels here
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0,
                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * yOffset).toInt())
        toast.show()
    }
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Starts true, and every edit click sets it true again. The first SUCCESS from contactStatus
     * then clears it, so one edit yields one ReloadContacts post.
     */
    var shouldLoadContact = true

    companion object {
        const val ZERO_VALUE = 0

        /** A contact's screen; its arguments hold the contact under "contact_key". */
        fun instance(contact: Contact) = ContactDetailFragment().apply {
            // The same key is read back in onViewCreated, which throws if it is missing.
            arguments = Bundle().apply { putParcelable("contact_key", contact) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_view_contact

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // eventBus is lateinit, so it must be injected by the time super.onAttach returns, or this
        // read throws UninitializedPropertyAccessException.
        eventBus.post(ViewStateEvent(true))
        Timber.i("View contact fragment attached")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        eventBus.post(ViewStateEvent(false))
        Timber.i("View contact fragment view destroyed")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the parcelable argument the screen cannot render, so this fails fast instead of
        // leaving contact uninitialised.
        contact = arguments?.getParcelable("contact_key") ?: throw IllegalStateException("contact should not be null")
        requireView().findViewById<Toolbar>(R.id.tbViewContact).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_light_blue)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        requireView().findViewById<View>(R.id.tbEditContact).apply {
            // The edit button is shown only when canAddNumber is false.
            visibility = if (viewModel.canAddNumber) View.GONE else View.VISIBLE
            // throttleFirst keeps only the first click in each 500 ms window, so a double tap
            // opens the edit screen once. doOnNext raises the flag before openEditScreen runs.
            clicks().throttleFirst(500, TimeUnit.MILLISECONDS).doOnNext {
                shouldLoadContact = true
            }.subscribe {
                openEditScreen()
            }.addTo(disposables)
        }

        numbersAdapter = ContactNumberAdapter(NetworkToastAction(this), PhoneNumberCallAction(this), viewModel.canAddNumber)
        requireView().findViewById<RecyclerView>(R.id.viewContactNumbersRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = numbersAdapter
            addItemDecoration(ContactNumbersDivider(requireContext()))
        }

        recentCallsAdapter = RecentCallsAdapter()
        requireView().findViewById<RecyclerView>(R.id.viewContactRecentCallsRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = recentCallsAdapter
        }

        requireView().findViewById<TextView>(R.id.callLogErrorRefresh).setOnClickListener {
            viewModel.loadCallLogs(contact.id)
        }

        // First load. onResume loads again, so the call log is refreshed on every return to this
        // screen.
        viewModel.loadCallLogs(contact.id)


        // With a null name, the avatar and name views keep whatever the layout gives them.
        contact.name?.let {
            requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.viewContactAvatarId).setPlaceHolderFromText(it, true)
            requireView().findViewById<AppCompatTextView>(R.id.viewContactNameId).text = it
        }

        if (contact.companyName.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.viewContactCompanyId).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.viewContactCompanyId).apply {
                visibility = View.VISIBLE
                text = contact.companyName
            }
        }

        // Visible when any number exists, even a blank one. makePhoneCall then posts nothing if
        // every number is blank.
        requireView().findViewById<View>(R.id.viewContactCallId).visibility = if (contact.contact_numbers.isNotEmpty()) View.VISIBLE else View.GONE

        if(contact.email.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.emailGroup).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.emailGroup).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.contactViewEmailId).setText(contact.email)
        }

        // Sorts first and then drops numbers with null or blank phone_number, so the list shows
        // only callable numbers.
        numbersAdapter.numbers = contact.contact_numbers.sortedWith(ContactNumberComparator<ContactNumber>()).filter { it.phone_number.isNullOrBlank().not() }
        numbersAdapter.notifyDataSetChanged()

        requireView().findViewById<View>(R.id.viewContactCallId).apply {
            clicks().subscribe {
                makePhoneCall(contact.contact_numbers)
            }.addTo(disposables)
        }
        // The title and list are hidden only when numbers can be added and the contact has none.
        // Otherwise they show, even if empty.
        val hideNumbers = viewModel.canAddNumber && contact.contact_numbers?.isEmpty() == true
        requireView().findViewById<View>(R.id.viewContactPhoneNumberTitleId).apply {
            visibility = if (hideNumbers) View.GONE else View.VISIBLE
        }
        requireView().findViewById<View>(R.id.viewContactNumbersRecyclerView).apply {
            visibility = if (hideNumbers) View.GONE else View.VISIBLE
        }
        viewModel.callActionError.observeNonNull(this, toastCallback)
        viewModel.callLogs.observeNonNull(this) { (data, requestStatus) ->
            when (requestStatus?.first?.code()) {
                Status.FAILED.code -> {
                    showViews(callLogError = R.id.errorViewGroup, listProgress = R.id.callLogsProgressBar)
                    // A deleted contact refreshes the host's data and leaves this screen. The cast
                    // requires the host activity to be ContactsMainActivity.
                    if(requestStatus?.second?.errorCode == ErrorStatusCode.ERROR_CODE_DELETED_RESOURCE) {
                        (activity as ContactsMainActivity).refreshData()
                        fragmentManager?.popBackStack()
                    }
                    return@observeNonNull
                }
                Status.RUNNING.code -> {
                    // The recycler view is not listed here, so while loading it keeps its previous
                    // visibility beside the progress bar.
                    showViews(
                            callLogData = R.id.callLogsProgressBar,
                            callLogEmpty = R.id.callLogsEmpty,
                            callLogError = R.id.errorViewGroup
                    )

                    return@observeNonNull
                }
            }
            // Entries without call_time are dropped before sorting. If data is null, calllogData
            // is null: the empty check is false, null is submitted, and the list view is shown.
            val calllogData = data?.filter { it.call_time.isNullOrEmpty().not() }?.sortedWith(CallLogComparator)
            if (calllogData?.isEmpty() == true) {
                showViews(callLogEmpty = R.id.callLogsEmpty, callLogError = R.id.errorViewGroup, listProgress = R.id.callLogsProgressBar)
                return@observeNonNull
            }
            recentCallsAdapter.submitList(calllogData)

            showViews(
                    callLogData = R.id.viewContactRecentCallsRecyclerView,
                    callLogError = R.id.errorViewGroup,
                    listProgress = R.id.callLogsProgressBar
            )
        }
        // Only SUCCESS acts, and only while shouldLoadContact is set. Other codes are ignored.
        viewModel.contactStatus.observeNonNull(this) { requestStatus ->
            when (requestStatus.first?.code()) {
                Status.SUCCESS.code -> {
                    if (shouldLoadContact) {
                        eventBus.post(AppEvent.ReloadContacts)
                        shouldLoadContact = false
                    }
                }
            }
        }

    }

    /**
     * One number is called at once; with several, the agent picks one first.
     */
    private fun makePhoneCall(numbers: List<ContactNumber>) {
        // Zero callable numbers matches no branch, so nothing is posted and no sheet opens.
        val callable = numbers.filter { it.phone_number.isNullOrBlank().not() }
        when {
            callable.size == 1 -> eventBus.post(GlobalStartCallEvent(callable[0].phone_number))
            callable.size > 1 -> ContactNumberBottomSheet(callable) { number ->
                eventBus.post(GlobalStartCallEvent(number.phone_number))
            }.show(childFragmentManager, ContactNumberBottomSheet.TAG)
        }
    }

    /**
     * Shows the first of the given views and hides the others (0 names no view).
     */
    private fun showViews(callLogData: Int = 0, callLogEmpty: Int = 0, callLogError: Int = 0, listProgress: Int = 0) {
        // Zero ids are dropped, and position 0 of what remains is shown. For example,
        // showViews(callLogEmpty = A, callLogError = B, listProgress = C) shows A and hides B and
        // C. Views not passed are left untouched.
        val views = listOf(callLogData, callLogEmpty, callLogError, listProgress).filter { it != 0 }
        views.forEachIndexed { index, id ->
            requireView().findViewById<View>(id).visibility = if (index == 0) View.VISIBLE else View.GONE
        }
    }

    fun openEditScreen() {
        // instance() sets neither key, so these defaults apply unless another caller adds them: 1
        // for the tab and false for call summary, also when arguments is null.
        val fromTab = arguments?.getInt("from_tab_key", 1) ?: 1
        val isFromCallSummary = arguments?.getBoolean("is_from_callSummary") ?: false
        eventBus.post(EditContactEvent(contact, null, null, fromTab, isFromCallSummary))
        // The edit request is posted first, and then this screen is removed from the back stack.
        fragmentManager?.popBackStack()
    }

    override fun onResume() {
        super.onResume()
        // Keeps the lateinit read from throwing if onViewCreated never set contact.
        if(::contact.isInitialized) {
            viewModel.loadCallLogs(contact.id)
        }
    }

    class ContactNumbersDivider(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * If the drawable cannot be loaded, it stays null and onDraw draws nothing.
         */
        private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.view_contact_number_divider)

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            divider?.let {
                // Dividers span the padded width. With three children, two are drawn, under the
                // first and second. With zero or one child, the range is empty.
                val childCount = parent.childCount
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight

                // No divider below the last item
                for (i in 0 until childCount - 1) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams

                    // Starts just below the child's bottom margin and is as tall as the drawable's
                    // intrinsic height.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + it.intrinsicHeight

                    it.setBounds(left, top, right, bottom)
                    it.draw(canvas)
                }
            }
        }

    }
}
