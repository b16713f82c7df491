package unnamed

import android.graphics.Rect
import android.util.Patterns
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Predicate

// The steps of the add/edit-contact form (SaveContactFragment): field checks, the save, and the
// keyboard and company field handling.

/**
 * kind 1: after each layout the form reports whether the keyboard covers part of the screen.
 */
class GlobalLayoutCallback(private val fragment: SaveContactFragment, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val root = fragment.view ?: return
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val hidden = root.rootView.height - visible.bottom
        fragment.keyboardStateEmitter?.onNext(hidden > root.rootView.height / 4)
    }
}

/**
 * A company suggestion was picked: the list closes.
 */
class CompanyItemClickListener(private val fragment: SaveContactFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)?.dismissDropDown()
    }
}

/**
 * kind 0: the name changed, so the avatar shows its initials. kind 1: the state of a save.
 */
class SaveContactConsumer(private val fragment: SaveContactFragment, private val kind: Int) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            0 -> fragment.view?.findViewById<DualCharsPlaceholderLetterView>(R.id.plvAddContactAvatar)
                ?.setPlaceHolderFromText((value as TextViewTextChangeEvent).text.toString(), true)
            else -> fragment.viewModel.createContactResult.value = value as Resource<CreateContactResponse>
        }
    }
}

/**
 * A name is valid when it is not blank.
 */
object ContactNameMapper : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(event: TextViewTextChangeEvent): Boolean = event.text.isNotBlank()
}

/**
 * An email is valid when it is empty or looks like an address.
 */
object ContactEmailMapper : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(event: TextViewTextChangeEvent): Boolean =
        event.text.isBlank() || Patterns.EMAIL_ADDRESS.matcher(event.text.trim()).matches()
}

/**
 * An edit of the name, the email or the company changes the form.
 */
object NameChangedMapper : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(event: TextViewTextChangeEvent): Boolean = true
}

object EmailChangedMapper : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(event: TextViewTextChangeEvent): Boolean = true
}

object CompanyChangedMapper : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(event: TextViewTextChangeEvent): Boolean = true
}

/**
 * kind 0: a save is running (the progress bar runs) or done. kind 1: the name is valid or not.
 * kind 2: the form can be saved or not, which the home toolbar's save button follows.
 */
class SaveStateConsumer(private val fragment: SaveContactFragment, private val kind: Int) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        val view = fragment.view ?: return
        when (kind) {
            0 -> view.findViewById<HorizontalProgressSimulator>(R.id.shlSaveContactLoader).apply {
                if (value) {
                    visibility = View.VISIBLE
                    start()
                } else finish()
            }
            1 -> view.findViewById<CustomEditTextSkin>(R.id.cetContactName)
                .setError(if (value) null else "")
            else -> fragment.eventBus.post(SaveContactValidationEvent(value))
        }
    }
}

/**
 * kind 0: a refresh of the form hides its error. kind 1: while the keyboard is open the avatar
 * makes room. kind 2: the email is valid or not.
 */
class ContactFieldConsumer(private val fragment: SaveContactFragment, private val kind: Int) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        val view = fragment.view ?: return
        when (kind) {
            0 -> if (value) view.findViewById<View>(R.id.errorGroup).visibility = View.GONE
            1 -> view.findViewById<View>(R.id.plvAddContactAvatar).visibility = if (value) View.GONE else View.VISIBLE
            else -> view.findViewById<CustomEditTextSkin>(R.id.cetContactEmail)
                .setError(if (value) null else fragment.getString(R.string.error_invalid_email))
        }
    }
}

/**
 * The form can be saved once the name and the email are valid and something changed; a save
 * request is taken only while the form is on screen.
 */
class SaveContactCallbacks(private val fragment: SaveContactFragment) :
    Function3<Boolean, Boolean, Boolean, Boolean>, Predicate<Any> {

    override fun apply(nameValid: Boolean, emailValid: Boolean, changed: Boolean): Boolean =
        nameValid && emailValid && changed

    override fun test(request: Any): Boolean = fragment.isAdded && fragment.isVisible
}

/**
 * kind 3: the form as it stands, for the backend.
 */
class EventMapper(private val fragment: SaveContactFragment, private val kind: Int) : Function<Any, CreateContactForm> {
    override fun apply(request: Any): CreateContactForm {
        val view = fragment.requireView()
        val numbers = fragment.phoneNumbers().filter { !it.phone_number.isNullOrBlank() }
        return CreateContactForm.Builder()
            .contactId(fragment.viewModel.contact?.id)
            .name(view.findViewById<AppCompatEditText>(R.id.etContactName).text?.toString()?.trim())
            .email(view.findViewById<AppCompatEditText>(R.id.etContactEmail).text?.toString()?.trim())
            .company(view.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView).text?.toString()?.trim())
            .numbers(numbers.map { it.phone_number })
            .contactNumberIds(numbers)
            .build()
    }
}

/**
 * kind 3: saves the form; the progress bar runs until the answer comes.
 */
class SaveEventMapper(private val fragment: SaveContactFragment, private val kind: Int) :
    Function<CreateContactForm, ObservableSource<Resource<CreateContactResponse>>> {
    override fun apply(form: CreateContactForm): ObservableSource<Resource<CreateContactResponse>> =
        fragment.viewModel.saveContact(form)
            .doOnSubscribe { fragment.loadingState(true) }
            .doFinally { fragment.loadingState(false) }
}

/**
 * The company list closes when the company field loses focus.
 */
class CompanyFocusListener(private val fragment: SaveContactFragment, private val root: View) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) root.findViewById<AppCompatAutoCompleteTextView>(R.id.autoCompleteCompanyView)?.dismissDropDown()
    }
}

/**
 * kind 2: an edited company hides the form's error.
 */
class CompanyTextConsumer(private val fragment: SaveContactFragment, private val root: View, private val kind: Int) :
    Consumer<TextViewTextChangeEvent> {
    override fun accept(event: TextViewTextChangeEvent) {
        root.findViewById<View>(R.id.errorGroup)?.visibility = View.GONE
    }
}

/**
 * kind 5: the keyboard's open state, as GlobalLayoutCallback reports it.
 */
class FragmentEmitterSource(private val fragment: SaveContactFragment, private val kind: Int) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        fragment.keyboardStateEmitter = emitter
        emitter.setCancellable { fragment.keyboardStateEmitter = null }
    }
}
