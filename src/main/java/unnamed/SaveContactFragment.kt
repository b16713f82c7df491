/*
 * Runs a form for adding or editing a contact. The view model is created lazily from the fragment
 * arguments and is first read in onAttach, where its step (1 for add, 2 for edit) is posted to the
 * event bus. onViewCreated wires company autocomplete backed by a repository search, a phone
 * number list adapter, and Rx pipelines over the text fields whose latest values are combined into
 * a save-state stream. Save requests arrive through the event bus and run one at a time. Results
 * return through the view model's createContactResult and drive field errors, the error group and
 * the loader. Subscriptions go into the shared disposables.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.ContactNumber
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SaveContactFragment : BaseFragment3() {
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Receives whether the keyboard is open, from the layout listener.
     */
    var keyboardStateEmitter: ObservableEmitter<Boolean>? = null
    private val phoneNumbersAdapter by lazy { PhoneNumberAdapter() }
    /**
     * Read lazily on first access, and the !! means that access throws if the fragment was created
     * without arguments.
     */
    private val number by lazy { arguments!!.getString("EXTRA_KEY_NUMBER") }
    /**
     * The provider hands back the model held in this fragment's viewModelStore, yet apply runs on
     * the first read in every fragment instance, so contact, phoneNumber and step are rewritten
     * from the current arguments each time.
     */
    val viewModel: CreateContactViewModel by lazy {
        ViewModelProvider(
            viewModelStore,
            viewModelFactory
        ).get(CreateContactViewModel::class.java).apply {
            // The step comes from the action key. Null arguments make getString yield null, and
            // the elvis throws. A missing key returns the default "", which falls to the else
            // branch and throws. Only the two action strings are accepted.
            contact = arguments?.getParcelable("contact_data")
            phoneNumber = arguments?.getString("EXTRA_CONTACT_ID")
            // step 1: adding a new contact, step 2: editing an existing one
            step = when (arguments?.getString("contact_action_key", "")
                ?: throw RuntimeException("AddContact - No arguments found while calling Fragment onAttach()")) {
                "action_add_contact" -> 1
                "action_edit_contact" -> {
                    isLoaded = true
                    isSaving = true
                    2
                }
                else -> throw  RuntimeException("Add contact - invalid value found while calling Fragment onAttach()")
            }
        }
    }

    override val layoutRes get() = R.layout.fragment_save_contact

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is the first read of viewModel, so lazy setup and any argument error happen here,
        // before the view exists.
        eventBus.post(ActionTypeHolder(viewModel.step))
    }

    override fun onDetach() {
        super.onDetach()
        eventBus.post(ShowDialPadEvent())
        Timber.d("Save contact fragment detaching")
    }

    override fun onStart() {
        super.onStart()
        // The listener is added here and removed in onStop, so it only fires while the fragment is
        // started; a null view makes both calls no-ops.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onStop() {
        super.onStop()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }


    /**
     * The resource id is 0 because getView inflates its own layout. Items live in companies rather
     * than in the ArrayAdapter's own list, so every count and lookup goes through the overrides
     * below.
     */
    inner class CompanyAutoCompleteAdapter(private val context: Context) :
        ArrayAdapter<String?>(context, 0) {

        val maxCount = 2
        var companies: List<String> = mutableListOf()
        /**
         * Works as min(maxCount, companies.size). For example, five companies give 2, one gives 1
         * and an empty list gives 0.
         */
        private val maxSuggestions: Int
            get() = when {
                maxCount > companies.size -> companies.size
                else -> maxCount
            }

        override fun getCount(): Int = maxSuggestions

        override fun getFilter(): Filter {
            return CompanyFilter()
        }

        /**
         * Indexes companies directly, so it is valid only for i below getCount.
         */
        override fun getItem(i: Int): String? {
            return companies[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * A fresh row is inflated on every call and the recycled view is ignored, hence the lint
         * suppression.
         */
        @SuppressLint("ViewHolder")
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.layout_adapter_company_item, viewGroup, false)
            v.findViewById<AppCompatTextView>(R.id.tvCompanyName).text = companies[i]
            return v
        }

        inner class CompanyFilter : Filter() {

            override fun convertResultToString(resultValue: Any?) = resultValue as String

            /**
             * Filter calls this on its worker thread, which is why blockingGet is used here. A
             * failed search is logged and becomes an empty list, so the dropdown shows no
             * suggestions instead of crashing.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val list = viewModel.contactsRepository
                        .searchCompanies(charSequence.toString())
                        .map { it.map { it.name } }
                        .doOnError { Timber.e(it, "Company List getting failed") }
                        .onErrorReturn { emptyList() }
                        .blockingGet()
                        .take(maxCount)
                filterResults.values = list
                // The list is already cut by take(maxCount), so this equals list.size. For
                // example, three matches become two after take, giving a count of 2.
                filterResults.count = if (maxCount > list.size) list.size else maxCount
                return filterResults
            }

            /**
             * Null results are ignored. Otherwise the list is swapped and the adapter notified,
             * which updates getCount through maxSuggestions.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                filterResults?.let {
                    this@CompanyAutoCompleteAdapter.companies =
                            it.values as List<String>
                    this@CompanyAutoCompleteAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Success with no errors posts SaveContactCompleteEvent (the home screen closes the form and
     * reads the tab and call-summary flag from its arguments). A name error wins over an email error, so only one field error
     * is shown per response. The loader finishes on both success and failure.
     */
    private val saveResultObserver: (Resource<CreateContactResponse>) -> Unit = {
        when (it) {
            is Resource.Success -> {
                val response = it.data
                when {
                    response.emailError == null && response.nameError == null && response.unknownError == null -> eventBus.post(
                            SaveContactCompleteEvent
                    )
                    response.nameError != null -> view!!.findViewById<CustomEditTextSkin>(R.id.cetContactName).setError(
                            response.nameError
                    )
                    response.emailError != null -> view!!.findViewById<CustomEditTextSkin>(R.id.cetContactEmail).setError(
                            response.emailError
                    )
                }
                // Set on its own, separate from the field errors. A response whose only error is
                // unknownError posts no completion and marks no field, it only shows the error
                // group.
                view!!.findViewById<View>(R.id.errorGroup).visibility =
                        if (response.unknownError != null) View.VISIBLE else View.GONE
                view!!.findViewById<HorizontalProgressSimulator>(R.id.shlSaveContactLoader).finish()
            }
            is Resource.Loading -> {
                // Loading hides a stale error and leaves the loader running.
                view!!.findViewById<View>(R.id.errorGroup).visibility = View.GONE
            }
            is Resource.Failure -> {
                // View lookups here use !!; the observer is bound to viewLifecycleOwner in
                // onViewCreated, so LiveData delivers results only while the view exists.
                view!!.findViewById<View>(R.id.errorGroup).visibility = View.VISIBLE
                view!!.findViewById<HorizontalProgressSimulator>(R.id.shlSaveContactLoader).finish()
                Timber.e(it.throwable, "Error saving contact")
            }
            is Resource.Idle -> Unit
        }
    }

    // Hides the add number button once ten numbers are present
    private val addNumberObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            view!!.findViewById<View>(R.id.llAddNumber).visibility =
                    if (phoneNumbersAdapter.numberCount() >= 10) View.GONE else View.VISIBLE
        }
    }
    /**
     * Fed by loadingState(); as a BehaviorSubject it replays the latest value to the subscriber
     * added in onViewCreated.
     */
    private val loadingSubject = BehaviorSubject.create<Boolean>()
    /**
     * Repeated equal values are dropped by distinctUntilChanged where it is subscribed.
     */
    private val refreshSubject = BehaviorSubject.create<Boolean>()
    /**
     * Held as a single instance because removeOnGlobalLayoutListener in onStop must receive the
     * same object that onStart added.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = GlobalLayoutCallback(this, 1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<DualCharsPlaceholderLetterView>(R.id.plvAddContactAvatar)
            .setPlaceHolderChar('#')
        val companyAdapter = CompanyAutoCompleteAdapter(requireContext())
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView).apply {
            // The filter runs only after at least two characters are typed.
            threshold = 2
            setAdapter(companyAdapter)
        }
        view.findViewById<RecyclerView>(R.id.lvPhoneNumbers).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = phoneNumbersAdapter
        }.apply {
            view.findViewById<LinearLayout>(R.id.llAddNumber).setOnClickListener {
                phoneNumbersAdapter.addEmptyNumber(true)
            }
        }
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)
            .setOnItemClickListener(CompanyItemClickListener(this))
        // textChangeEvents emits the current text on subscribe, so skip(1) discards that first
        // debounced value and only later edits reach the consumer.
        view.findViewById<EditText>(R.id.etContactName).textChangeEvents()
            .debounce(200, TimeUnit.MILLISECONDS).skip(1)
            .observeOn(schedulerProvider.ui())
            .subscribeOn(schedulerProvider.ui())
            .subscribe(SaveContactConsumer(this, 0))
            .apply { disposables.add(this) }

        // Colors only the label's final character, from length - 1 to length.
        val spannable =
            SpannableString(getString(R.string.name)).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.decline_text)
                    ), length - 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        view.findViewById<AppCompatTextView>(R.id.tvContactNameLabel).apply { text = spannable }

        // The initial name is only skipped when adding a contact
        val nameValidation = view.findViewById<EditText>(R.id.etContactName)
            .textChangeEvents()
            .debounce(200, TimeUnit.MILLISECONDS)
            .skip(if (viewModel.step == 1) 1 else 0)
            .map(ContactNameMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(SaveStateConsumer(this, 1))

        // Email edits are debounced for 50 ms rather than 200 ms. startWith(true) gives
        // combineLatest an email value before any edit, so email never holds back the first
        // combined result.
        val emailValidation = view.findViewById<EditText>(R.id.etContactEmail)
            .textChangeEvents()
            .debounce(50, TimeUnit.MILLISECONDS)
            .skip(1)
            .map(ContactEmailMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(ContactFieldConsumer(this, 2))
            .startWith(true)

        // If setText follows within 200 ms of subscribing, the initial and the filled-in text
        // collapse into one debounced event, which skip(1) then drops.
        val nameChanges = view.findViewById<EditText>(R.id.etContactName)
            .textChangeEvents()
            .debounce(200, TimeUnit.MILLISECONDS)
            .skip(1)
            .map(NameChangedMapper)
        // Seeded with true when adding and false when editing, so the merged formChanges stream
        // has a first value at once.
        val focusValidation = phoneNumbersAdapter.focusRequests.startWith(viewModel.step == 1)
        val emailChanges = view.findViewById<EditText>(R.id.etContactEmail)
            .textChangeEvents()
            .debounce(200, TimeUnit.MILLISECONDS)
            .skip(1)
            .map(EmailChangedMapper)
        val companyValidator =
            view.findViewById<EditText>(R.id.autoCompleteCompanyView).textChangeEvents()
                .debounce(200, TimeUnit.MILLISECONDS)
                .skip(1)
                .map(CompanyChangedMapper)
        val formChanges = Observable.merge(nameChanges, focusValidation, emailChanges, companyValidator)

        // combineLatest emits only after name, email and form changes have each produced a value.
        // startWith(false) gives the consumer an initial false before that. In add mode the name
        // stream drops its first value, so false stands until a name edit arrives.
        disposables.add(
            Observable.combineLatest(
                nameValidation,
                emailValidation,
                formChanges,
                SaveContactCallbacks(this)
            ).startWith(false)
                .subscribe(SaveStateConsumer(this, 2))
        )

        // These pipelines were subscribed above, so the setText calls in edit mode flow through
        // them.
        if (viewModel.step == 2) {
            viewModel.contact?.let { contact ->
                view.findViewById<AppCompatEditText>(R.id.etContactName).setText(contact.name)
                view.findViewById<DualCharsPlaceholderLetterView>(R.id.plvAddContactAvatar)
                    .setPlaceHolderFromText(contact.name, true)
                view.findViewById<AppCompatEditText>(R.id.etContactEmail).setText(contact.email)
                view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)
                    .setText(contact.companyName)
                // Existing numbers are sorted by ContactIdComparator before being added with the
                // false flag.
                contact.contact_numbers.sortedWith(ContactIdComparator()).forEach { tel ->
                    phoneNumbersAdapter.addNumber(tel, false)
                }
                // With an incoming number, true is pushed to focusRequests before that number is
                // added with the true flag. Otherwise a runnable is posted to the name field so it
                // runs after the view is laid out.
                if (!number.isNullOrEmpty()) {
                    phoneNumbersAdapter.focusRequests.onNext(true)
                    phoneNumbersAdapter.addNumber(
                        ContactNumber(
                            "",
                            number ?: "",
                            ""
                        ),
                        true
                    )
                } else {
                    view.findViewById<AppCompatEditText>(R.id.etContactName)
                        .post(DispatchRunnable(this, 1))
                }
            }
            // Adds a blank row only when the contact exists with zero numbers and no incoming
            // number is given. A null contact makes the elvis yield false, so nothing is added.
            if ((viewModel.contact?.contact_numbers?.isEmpty()
                    ?: false) && (number.isNullOrEmpty())
            ) {
                phoneNumbersAdapter.addEmptyNumber(true)
            }
        } else {
            // Add mode shows a grey avatar with a person drawable; if the drawable cannot be
            // loaded, the placeholder is left unset.
            view.findViewById<DualCharsPlaceholderLetterView>(R.id.plvAddContactAvatar)
                .setColors(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.disabled_button_background_color
                    ), Color.WHITE
                )
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_person_white)?.let {
                view.findViewById<DualCharsPlaceholderLetterView>(R.id.plvAddContactAvatar)
                    .setPlaceHolderDrawable(it)
            }
            // Either branch adds one row, so in add mode the number list never starts empty.
            if (!number.isNullOrEmpty())
                phoneNumbersAdapter.addNumber(ContactNumber("", number ?: "", ""), false)
            else
                phoneNumbersAdapter.addEmptyNumber(false)
            view.findViewById<AppCompatEditText>(R.id.etContactName)
                .post(DispatchRunnable(this, 1))
        }
        viewModel.createContactResult.observe(viewLifecycleOwner, saveResultObserver)
        // Values are debounced for 100 ms on the computation scheduler, and equal repeats are
        // dropped, so the consumer on the UI thread sees only changes.
        Observable.create(FragmentEmitterSource(this, 5))
            .observeOn(schedulerProvider.computation())
            .debounce(100, TimeUnit.MILLISECONDS, schedulerProvider.computation())
            .distinctUntilChanged()
            .observeOn(schedulerProvider.ui())
            .subscribe(ContactFieldConsumer(this, 1)).apply {
                disposables.add(this)
            }
        // concatMap starts each mapped save only after the previous one completes, so save
        // requests run one at a time in arrival order.
        eventBus.stream()
            .ofType(SaveContactRequestEvent::class.java)
            .observeOn(schedulerProvider.ui())
            .filter(SaveContactCallbacks(this))
            .map(EventMapper(this, 3))
            .concatMap(SaveEventMapper(this, 3))
            .observeOn(schedulerProvider.ui())
            .subscribe(SaveContactConsumer(this, 1))
            .apply {
                disposables.add(this)
            }

        loadingSubject.subscribeOn(schedulerProvider.ui())
            .subscribe(SaveStateConsumer(this, 0))
            .apply { disposables.add(this) }

        refreshSubject.distinctUntilChanged()
            .subscribe(ContactFieldConsumer(this, 0))
            .apply { disposables.add(this) }

        // The company text subscription skips its initial value. The edit-mode setText above
        // already ran, so the prefilled company never reaches this consumer; only later edits do.
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)
            .setOnFocusChangeListener(CompanyFocusListener(this, view))
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)
            .textChangeEvents()
            .skipInitialValue()
            .subscribe(CompanyTextConsumer(this, view, 2))
            .apply { disposables.add(this) }
    }

    /**
     * The numbers as they stand in the form.
     */
    fun phoneNumbers(): List<ContactNumber> = phoneNumbersAdapter.numbers()

    /**
     * A save runs (true) or is done (false).
     */
    fun loadingState(saving: Boolean) = loadingSubject.onNext(saving)
}
