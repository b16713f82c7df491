/*
 * Runs a phone dial pad: key buttons send synthetic key events into a digits field, and text
 * changes feed a debounced country lookup in a shared view model whose results update the flag,
 * the country name and the dialing prefix. The country picker sheet, dial intents from the event
 * bus and the call button all act on that same digits field. The view model's isBusy flag is the
 * shared state that decides whether automatic country updates may overwrite what is typed. Every
 * view is looked up through requireView, so nearly all of this works only between onViewCreated
 * and onDestroyView.
 */
package com.dorvalin.freshcaller.dialpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.dorvalin.freshcaller.dialpad.views.DialPadView
import com.dorvalin.freshcaller.dialpad.views.DigitsEditText
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel

import java.util.HashSet
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AppPreferences
import unnamed.BaseFragment
import unnamed.CallManager
import unnamed.CallViewModel
import unnamed.CountryCode
import unnamed.CountryCodePickerBottomSheet
import unnamed.CountryUtils
import unnamed.DialIntentEvent
import unnamed.DialPadSettings
import unnamed.GlobalStartCallEvent
import unnamed.Resource
import unnamed.EventBus
import unnamed.ToastUtils
import unnamed.subscribeObservable
import timber.log.Timber

/**
 * Registers itself as the press, long-click, key, click and text-change listener on its own views,
 * so the handlers below tell sources apart only by view id.
 */
class DialPadFragment : BaseFragment(),
    DialPadKeyButton.OnPressedListener, View.OnLongClickListener, View.OnKeyListener, View.OnClickListener,
    TextWatcher {

    companion object

    /**
     * Marker event posted on the event bus when the country code area is tapped.
     */
    object CountryCodeClick

    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var sessionState: CallManager
    @Inject lateinit var dialPadSettings: DialPadSettings
    @Inject lateinit var appPreferences: AppPreferences
    /**
     * Number waiting to be put into the digits field; restoreInitialText applies it once and then
     * sets it back to null.
     */
    private var initialText: String? = null
    /**
     * Last picker sheet shown, kept so that a country choice can dismiss it.
     */
    private var countryPicker: CountryCodePickerBottomSheet? = null

    private val viewModel: CallViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CallViewModel::class.java)
    }

    /**
     * Key views currently held down: onPressedChanged adds a view on press and removes it on
     * release. The long-click handler for zero uses this to tell whether the 0 from that press can
     * still be replaced. Capacity 12 matches the twelve key ids.
     */
    private val pressedViews: HashSet<View> = HashSet(12)
    private val contextHelper by lazy { CountryUtils.createHelper(requireContext()) }

    /**
     * Hook that receives every synthetic key event after it has been applied to the digits field;
     * by default it does nothing.
     */
    var keyEventSender: (KeyEvent) -> Unit = {}

    /**
     * Observer of callStatus: true shows the post-call message 72 dp above the bottom, and false
     * shows the call-exists message at 124 dp. For example, on a 320 dpi screen, 320 / 160 * 72
     * gives a 144 px offset.
     */
    private val showInvalidCallToast = { cannotStartPostCallInvalid: Boolean ->
        val context = requireContext()
        val messageId = if (cannotStartPostCallInvalid) {
            R.string.cannot_perform_this_action_post_call
        } else {
            R.string.call_already_exists
        }
        val verticalOffset = if (cannotStartPostCallInvalid) 72 else 124

        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val toastView = ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
        if (toastView != null) {
            if (messageId != 0) {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).setText(messageId)
            } else {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).text = ""
            }
        }
        // Offset is given in dp and converted to pixels
        toast.setGravity(
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * verticalOffset).toInt()
        )
        toast.show()
    }

    /**
     * Clears isBusy before calling updateCountry, so the empty-digits branch there may insert the
     * new prefix. isFromTextChange is false, so digits that do not already start with the new code
     * are replaced.
     */
    private val onCountrySelected: (CountryCode) -> Unit = { country: CountryCode ->
        viewModel.actionSubject.onNext(CallViewModel.CountryCodeEvent.CountryCodeChange(country))
        viewModel.isBusy = false
        updateCountry(country, false)
        countryPicker?.dismiss()
    }

    /**
     * Builds a fresh sheet on each request, passes the current country as an argument and routes
     * the selection back to onCountrySelected. The trailing Unit makes the lambda's result Unit.
     */
    private val onCountryPickerRequested = { country: CountryCode ->
        val countrySelectorBottomSheet =
            CountryCodePickerBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable(CountryCodePickerBottomSheet.COUNTRY_ARG_KEY, country)
                }
                this.onCountrySelected = this@DialPadFragment.onCountrySelected
            }
        countrySelectorBottomSheet.show(childFragmentManager, CountryCodePickerBottomSheet.TAG)
        countryPicker = countrySelectorBottomSheet
        Unit
    }

    /**
     * Ignored while isBusy, so detected countries never rewrite a number the user is composing.
     * After a prefix such as "+44" is set, the cursor sits at 0, so it is moved to position 3 and
     * typing continues after the prefix.
     */
    private val onDigitsChanged = { pair: Pair<CountryCode, Boolean> ->
        if (!viewModel.isBusy) {
            updateCountry(pair.first, pair.second)
            if (digits.selectionStart <= 0) {
                digits.setSelection(digits.text?.length ?: 0)
            }
        }
    }

    /**
     * Shows the country's flag and name, then rewrites the digits in only two cases. The first is
     * non-empty digits that lack "+" plus this phone code, when the change did not come from
     * typing (for example, picking another country while "+1555" is shown replaces it with the
     * formatted code). The second is empty digits while not busy.
     */
    private fun updateCountry(
        country: CountryCode,
        isFromTextChange: Boolean
    ) {
        Timber.d("Setting up : $country isFromTextChange $isFromTextChange")
        countryFlag.setImageResource(CountryUtils.getFlagResId(country))
        countryNameText.text = country.name
        countryNameText.ellipsize = TextUtils.TruncateAt.END

        if (!isDigitsEmpty() && !digits.text?.startsWith("+" + country.phoneCode)!! && !isFromTextChange) {
            digits.setText(viewModel.formatCountryCode())
        } else if (isDigitsEmpty() && !viewModel.isBusy) {
            digits.setText(viewModel.formatCountryCode())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val orientation = resources.configuration.orientation
    }

    /**
     * When the page becomes visible, the last outgoing country is reloaded unless the user is
     * mid-entry, and focus moves to the digits. digits goes through requireView, so the view must
     * already exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!viewModel.isBusy) {
                viewModel.fetchLastOutgoingCountry()
            }
            digits.isCursorVisible = true
            digits.requestFocus()
        }
    }

    /**
     * Clearing fires afterTextChanged, which disables the delete button and resets isBusy to
     * false.
     */
    fun clearDigits() {
        digits?.text?.clear()
    }

    /**
     * Long clicks run after the press has already inserted a digit. Long-pressing delete empties
     * the field. On the digits field it returns false so the default long-click behaviour still
     * runs. On 1 it removes the inserted 1 only when the field is empty or exactly "1".
     */
    override fun onLongClick(clickedView: View): Boolean {
        val text = digits.text
        when (clickedView.id) {
            R.id.deleteButton -> {
                text?.clear()
                return true
            }
            R.id.digits -> {
                digits.isCursorVisible = true
                return false
            }
            R.id.one -> {
                if (isDigitsEmpty() || TextUtils.equals(text, "1")) {
                    deleteCharacter('1')
                }
                return true
            }
            // If zero is still held, its 0 is removed and a plus key event is sent in its place:
            // with "55", pressing 0 gives "550", and holding it turns that into "55" followed by
            // the plus key.
            R.id.zero -> {
                if (pressedViews.contains(clickedView)) {
                    deleteCharacter('0')
                }

                //Regardless, submit the key event
                sendKeyEvent(KeyEvent.KEYCODE_PLUS)
                pressedViews.remove(clickedView)
                return true
            }
            else -> return false
        }
    }

    /**
     * The fab starts a call only with non-empty digits and a loaded numbers resource. Data present
     * posts the dashless number, clears the field and resets isBusy.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fab -> {
                val currentAccount = viewModel.homeDataHolder.numbers.value

                if (!isDigitsEmpty() && currentAccount != null) {
                    when {
                        currentAccount.hasData -> {
                            eventBus.postUIEvent(GlobalStartCallEvent(getDialedNumber()))
                            clearDigits()
                            viewModel.isBusy = false
                        }
                        // Only a missing-numbers failure gets a toast; any other failure, and a
                        // resource with neither data nor failure, does nothing.
                        currentAccount is Resource.Failure ->
                            when (currentAccount.throwable) {
                                is HomeFragmentViewModel.NoNumbersPresentException -> {
                                    val context = requireContext()
                                    val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                                    val toastView = ToastUtils.inflateToastView(
                                        context, R.layout.toast_custom_layout, null, toast
                                    )
                                    if (toastView != null) {
                                        toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                                            .setText(R.string.no_numbers_purchased)
                                    }
                                    toast.setGravity(
                                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                        0,
                                        (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt()
                                    )
                                    toast.show()
                                }
                                else -> Unit
                            }
                    }
                }
            }
            R.id.digits -> {
                digits.isCursorVisible = true
            }
            R.id.countryCodeClickArea -> {
                eventBus.postUIEvent(CountryCodeClick)
            }
            // Routed through sendKeyEvent, like the keypad keys, so keyEventSender also sees
            // deletions.
            R.id.deleteButton -> {
                sendKeyEvent(KeyEvent.KEYCODE_DEL)
            }
            else -> {
                Timber.w("Unexpected event from: $v")
            }
        }
    }

    /**
     * Same call-start rules as the fab branch of onClick, but with the purchase-number message in
     * the toast.
     */
    @OnClick
    fun onFabClick() {
        val currentAccount = viewModel.homeDataHolder.numbers.value

        if (!isDigitsEmpty() && currentAccount != null) {
            when {
                currentAccount.hasData -> {
                    eventBus.postUIEvent(GlobalStartCallEvent(getDialedNumber()))
                    clearDigits()
                    viewModel.isBusy = false
                }
                currentAccount is Resource.Failure ->
                    when (currentAccount.throwable) {
                        is HomeFragmentViewModel.NoNumbersPresentException -> {
                            val context = requireContext()
                            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                            val toastView = ToastUtils.inflateToastView(
                                context, R.layout.toast_custom_layout, null, toast
                            )
                            if (toastView != null) {
                                toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                                    .setText(R.string.purchase_number_message)
                            }
                            toast.setGravity(
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                0,
                                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt()
                            )
                            toast.show()
                        }
                        else -> Unit
                    }
            }
        }
    }

    private fun isDigitsEmpty(): Boolean {
        return digits.length() == 0
    }

    /**
     * Only "-" is stripped: "+1-555-0100" becomes "+15550100", and other separators stay.
     */
    fun getDialedNumber(): String {
        return digits.text.toString().replace("-", "")
    }

    /**
     * @param c The character to remove at the cursor's current location
     * */
    private fun deleteCharacter(c: Char) {
        val selectionStart = digits.selectionStart
        // Deletes only when the character just before the cursor matches. With "550", cursor 3 and
        // '0', it removes range 2..3 and leaves "55"; a cursor at 0 does nothing.
        if (selectionStart > 0 && c == digits?.text?.get(selectionStart - 1)) {
            digits.setSelection(selectionStart)
            digits?.text?.delete(selectionStart - 1, selectionStart)
        }
    }

    /**
     * Does nothing without a view. Otherwise it builds an ACTION_DOWN event (action 0), applies it
     * to digits first, then passes it to keyEventSender.
     */
    private fun sendKeyEvent(keycode: Int) {
        if (view == null) {
            return
        }

        val event = KeyEvent(0, keycode)
        digits.onKeyDown(keycode, event)
        keyEventSender(event)
    }

    /**
     * Asserts the view is non-null and delegates to onPressedChanged.
     */
    override fun onPressed(view: View?, pressed: Boolean) = onPressedChanged(view!!, pressed)

    /**
     * Digits are sent on touch down, so a long click that follows can undo them. Unknown ids are
     * logged, yet the view is still added to pressedViews.
     */
    fun onPressedChanged(view: View, pressed: Boolean) {
        if (pressed) {
            when (view.id) {
                R.id.one -> {
                    sendKeyEvent(KeyEvent.KEYCODE_1)
                }
                R.id.two -> {
                    sendKeyEvent(KeyEvent.KEYCODE_2)
                }
                R.id.three -> {
                    sendKeyEvent(KeyEvent.KEYCODE_3)
                }
                R.id.four -> {
                    sendKeyEvent(KeyEvent.KEYCODE_4)
                }
                R.id.five -> {
                    sendKeyEvent(KeyEvent.KEYCODE_5)
                }
                R.id.six -> {
                    sendKeyEvent(KeyEvent.KEYCODE_6)
                }
                R.id.seven -> {
                    sendKeyEvent(KeyEvent.KEYCODE_7)
                }
                R.id.eight -> {
                    sendKeyEvent(KeyEvent.KEYCODE_8)
                }
                R.id.nine -> {
                    sendKeyEvent(KeyEvent.KEYCODE_9)
                }
                R.id.zero -> {
                    sendKeyEvent(KeyEvent.KEYCODE_0)
                }
                R.id.pound -> {
                    sendKeyEvent(KeyEvent.KEYCODE_POUND)
                }
                R.id.star -> {
                    sendKeyEvent(KeyEvent.KEYCODE_STAR)
                }
                else -> Timber.e("Unexpected onTouch(ACTION_DOWN) event from: $view")
            }
            pressedViews.add(view)
        } else {
            pressedViews.remove(view)
            pressedViews.isEmpty()
        }
    }

    /**
     * Delete is enabled only when there is text. isBusy is true unless the field is empty or
     * equals viewModel.countryCode exactly: if that were "+44", the text "+44" leaves it false and
     * "+447" sets it true.
     */
    override fun afterTextChanged(s: Editable) {
        if (view != null) {
            deleteButton.isEnabled = !isDigitsEmpty()
        }
        val newText = s.toString()

        viewModel.isBusy = !isDigitsEmpty() && newText != viewModel.countryCode
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val isTextEmpty = TextUtils.isEmpty(s)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Empties the field as the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearDigits()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_dialpad_unthemed
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_dialpad_unthemed, container, false)
    }

    /**
     * Subscribes the picker and country-code streams on each resume, with this fragment as owner.
     */
    override fun onResume() {
        super.onResume()
        with (viewModel) {
            countryChanges.subscribeObservable(this@DialPadFragment, onCountryPickerRequested)
            countryCodeData.subscribeObservable(this@DialPadFragment, onDigitsChanged)
        }
    }

    /**
     * Listeners are attached before restoreInitialText, so the initial text already drives
     * afterTextChanged and the delete button state.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        viewModel.run {
            callStatus.subscribeObservable(this@DialPadFragment, showInvalidCallToast)
            countryChanges.subscribeObservable(this@DialPadFragment, onCountryPickerRequested)
            countryCodeData.subscribeObservable(this@DialPadFragment, onDigitsChanged)
        }
        val viewIds = intArrayOf(
            R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine,
            R.id.star, R.id.zero, R.id.pound
        )

        countryCodeClickArea.setOnClickListener(this)
        dialpadView.canDigitsBeEdited = true
        deleteButton.setOnClickListener(this)
        deleteButton.setOnLongClickListener(this)
        digits.setOnClickListener(this)
        digits.setOnKeyListener(this)
        digits.setOnLongClickListener(this)
        digits.addTextChangedListener(this)
        restoreInitialText()

        // Waits for a 200 ms typing pause, then skip(1) drops the first debounced value, normally
        // the text present at subscription. Each remaining value goes through detectCountry, is
        // debounced again for 100 ms on the computation scheduler and is delivered on the UI
        // scheduler to onCountryDetected. An error is logged and ends the stream.
        val textWatcherDisposable = digits.textChangeEvents()
            .debounce(200, TimeUnit.MILLISECONDS)
            .skip(1)
            .flatMap { textChangeEvent -> viewModel.detectCountry(textChangeEvent.text.toString()) }
            .observeOn(schedulerProvider.computation())
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = { error -> Timber.e(error.toString()) },
                onNext = { detectedCountry -> viewModel.onCountryDetected(detectedCountry) }
            )
        compositeDisposable.add(textWatcherDisposable)

        // All twelve keys report presses; only one and zero also get long-click handling.
        viewIds.forEach { buttonId ->
            val button: DialPadKeyButton = requireView().findViewById(buttonId)
            button.setOnPressedListener(this)
        }
        one.setOnLongClickListener(this)
        zero.setOnLongClickListener(this)

        initialText?.let {
            viewModel.fetchLastOutgoingCountry()
        }

        // Dial intents arriving on the bus are handled on the UI scheduler and replace the digits
        // with the intent's number.
        val eventStream = eventBus.observeEvents().ofType(DialIntentEvent::class.java)
            .subscribeOn(schedulerProvider.io)
            .observeOn(schedulerProvider.ui)
            .subscribe { actionDialEvent ->
                handleActionDialIntent(actionDialEvent.intent)
            }
        compositeDisposable.add(eventStream)

        // Launching with ACTION_DIAL marks the field busy, so country updates leave the dialed
        // number alone.
        if (requireActivity().intent.action == Intent.ACTION_DIAL) viewModel.isBusy = true
    }

    /**
     * For a tel:5551234 URI the scheme-specific part is "5551234". With no data it is null, and
     * setText(null) empties the field.
     */
    private fun handleActionDialIntent(actionDialIntent: Intent) {
        initialText = actionDialIntent.data?.schemeSpecificPart
        restoreInitialText()
    }

    /**
     * Returning false leaves every key event to the default handling.
     */
    override fun onKey(
        view: View?,
        keyCode: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        return false
    }

    /**
     * Moves the cursor to the end and consumes initialText, so the same number is never applied
     * twice.
     */
    private fun restoreInitialText() {
        Timber.d("Setting initial text $initialText")
        digits.setText(initialText)
        digits.setSelection(digits.text?.length ?: 0)
        initialText = null
    }

    /**
     * Each access looks the view up again through requireView, which throws IllegalStateException
     * when no view exists.
     */
    private val digits: DigitsEditText get() = requireView().findViewById(R.id.digits)
    private val deleteButton: View get() = requireView().findViewById(R.id.deleteButton)
    private val countryFlag: ImageView get() = requireView().findViewById(R.id.countryFlag)
    private val countryNameText: TextView get() = requireView().findViewById(R.id.countryNameText)
    private val countryCodeClickArea: View get() = requireView().findViewById(R.id.countryCodeClickArea)
    private val dialpadView: DialPadView get() = requireView().findViewById(R.id.dialpadView)
    private val one: View get() = requireView().findViewById(R.id.one)
    private val zero: View get() = requireView().findViewById(R.id.zero)
}
