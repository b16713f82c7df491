/*
 * A keypad fragment for use during a call. Each of the twelve key buttons is turned into an
 * ACTION_DOWN KeyEvent on press. That event is typed into the digits field and then handed to the
 * callback set through digitPressSubject. Every text change posts a DialPadDigits event on
 * eventBus saying whether the field is empty. pressedButtons records which keys are still held, so
 * that a long press on zero can swap the 0 it typed for a plus. onViewCreated wires all listeners,
 * loads any pendingDigits and leaves the root view INVISIBLE.
 */
package com.dorvalin.freshcaller.dialpad.incall

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import butterknife.BindInt
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.dialpad.views.DialPadInCallVIew
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.dorvalin.freshcaller.dialpad.views.DigitsEditText
import java.util.concurrent.TimeUnit
import unnamed.BaseFragment3
import unnamed.DialPadDigits
import unnamed.EventBus2
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import timber.log.Timber

class DialpadInCallFragment: BaseFragment3(), DialPadKeyButton.OnPressedListener, View.OnLongClickListener, View.OnKeyListener, View.OnClickListener, TextWatcher {

    @BindInt(R.integer.dialpad_slide_in_duration)
    @JvmField
    var dialPadSlideInDuration: Int = 0

    /**
     * Digits to load into the field once the view exists. onViewCreated appends them from a posted
     * runnable and then sets this back to null.
     */
    var pendingDigits: String? = null

    @Inject
    lateinit var eventBus: EventBus2

    /** Whether the call screen shows this keypad; it starts hidden. */
    var isDialpadVisible = false
    private var digitsInitialized: Boolean = false

    /**
     * Reads the live field on each access. requireView makes it throw if it is called before the
     * view is created or after it is destroyed.
     */
    val isDigitsEmpty: Boolean
        get() = this.requireView().findViewById<DigitsEditText>(R.id.digits).length() == 0

    override val layoutRes: Int
        get() = R.layout.layout_incall_dialpad_themed

    /**
     * Keys currently held down. onPressed adds a key on press and removes it on release. The
     * initial capacity of 12 matches the twelve key ids.
     */
    private val pressedButtons = HashSet<View>(12)

    /**
     * Starts as KeyEventNoOp, so sendKeyEvent can always invoke it, even before any caller sets
     * digitPressSubject.
     */
    private var onKeyEventCallback: (keyEvent: KeyEvent) -> Unit = KeyEventNoOp

    /** Receives each key the in-call keypad sends (the call screen turns it into a DTMF digit). */
    var digitPressSubject: (keyEvent: KeyEvent) -> Unit
        get() = onKeyEventCallback
        set(value) {
            onKeyEventCallback = value
        }
    private var onViewClickCallback: (view: View) -> Unit = ViewNoOp


    /**
     * Returns early when the view is gone, so a press that arrives late does not crash
     * requireView. Otherwise the field handles the key before the callback sees the same event.
     */
    private fun sendKeyEvent(keyCode: Int) {
        if (view == null)
            return

        val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        requireView().findViewById<DigitsEditText>(R.id.digits).onKeyDown(keyCode, event)


        val digits = requireView().findViewById<DigitsEditText>(R.id.digits)

        val length = digits.length()
        // The cursor is hidden only when the caret is collapsed at the very end. For example, with
        // text "123" and selection 3..3 it is hidden; with the caret at 1 it stays as it was.
        if (length == digits.selectionStart && length == digits.selectionEnd) {
            requireView().findViewById<DigitsEditText>(R.id.digits).isCursorVisible = false
        }

        onKeyEventCallback(event)
    }

    /**
     * Remove the digit just before the current cursor position if it is [c].
     *
     * @param c The digit to be removed.
     */
    private fun deletePrecedingChar(c: Char) {

        val digits = requireView().findViewById<DigitsEditText>(R.id.digits)
        val start = digits.selectionStart

        // A selectionStart of 0 means there is nothing to the left of the cursor, and a negative
        // value means there is no selection, so both leave the text unchanged.
        if (start <= 0) {
            return
        }

        // See if this char is the digit we think it is.
        val editable = requireView().findViewById<DigitsEditText>(R.id.digits)?.text
        if (editable == null || c != editable[start - 1]) {
            return
        }

        // Found the digit. Delete it to the left of the cursor.
        requireView().findViewById<DigitsEditText>(R.id.digits).setSelection(start)
        // Example: with text "120", the cursor at 3 and c = '0', editable[2] matches, so delete(2,
        // 3) leaves "12".
        val digits2 = requireView().findViewById<DigitsEditText>(R.id.digits)
        if (digits2?.text != null) {
            digits2.text?.delete(start - 1, start)
        }
    }

    /**
     * The event is posted only while the fragment has a context, so a detached fragment stays
     * silent. The payload is re-read after the cursor update.
     */
    override fun afterTextChanged(s: Editable?) {

        if (isDigitsEmpty) {
            requireView().findViewById<DigitsEditText>(R.id.digits).isCursorVisible = false
        }

        if (context != null) {
            eventBus.post(DialPadDigits(isDigitsEmpty))
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        if (TextUtils.isEmpty(sequence))
            Unit
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the dial pad view treat the digits field as editable.
        requireView().findViewById<DialPadInCallVIew>(R.id.dialpadView).canDigitsBeEdited = true
        // These four registrations route clicks, keys, long clicks and text changes from the field
        // back to this fragment. Adding the text watcher first means the setText(null) below
        // already triggers afterTextChanged.
        requireView().findViewById<DigitsEditText>(R.id.digits).setOnClickListener(this)
        requireView().findViewById<DigitsEditText>(R.id.digits).setOnKeyListener(this)
        requireView().findViewById<DigitsEditText>(R.id.digits).setOnLongClickListener(this)
        requireView().findViewById<DigitsEditText>(R.id.digits).addTextChangedListener(this)


        // The field is cleared synchronously, while the append is only posted, so the append runs
        // afterwards. The field therefore ends up holding exactly pendingDigits: "12" becomes
        // "12". The runnable reads pendingDigits when it runs, not when it is posted.
        if (pendingDigits != null) {
            requireView().findViewById<DigitsEditText>(R.id.digits).post {
                requireView().findViewById<DigitsEditText>(R.id.digits).append(pendingDigits.orEmpty())
                pendingDigits = null
            }

            if (requireView().findViewById<DigitsEditText>(R.id.digits) != null) {
                requireView().findViewById<DigitsEditText>(R.id.digits).setText(null)
            } else {
                pendingDigits = null
            }
        }

        val digits = requireView().findViewById<EditText>(R.id.digits)
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value. debounce lets a value through only after 200 ms without further changes.
        val subscribe = RxTextView.textChanges(digits).debounce(
            200,
            TimeUnit.MILLISECONDS
        ).skip(1).subscribeOn(schedulerProvider.scheduler()).observeOn(schedulerProvider.scheduler()).subscribe(
            { }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // Held in compositeDisposable so the subscription can be disposed together with the others
        // stored there.
        compositeDisposable.add(subscribe)

        // All twelve keys report to onPressed. The order of this array has no effect.
        val dialPadKeyListeners = intArrayOf(
            R.id.one,
            R.id.two,
            R.id.three,
            R.id.four,
            R.id.five,
            R.id.six,
            R.id.seven,
            R.id.eight,
            R.id.nine,
            R.id.star,
            R.id.zero,
            R.id.pound
        )

        for (buttonId: Int in dialPadKeyListeners) {
            requireView().findViewById<DialPadKeyButton>(buttonId).setOnPressedListener(this)
        }

        // Only one and zero get long-click handling, and onLongClick branches on exactly those
        // ids.
        with(requireView().findViewById<DialPadKeyButton>(R.id.one)) {
            setOnLongClickListener(this@DialpadInCallFragment)
        }
        with(requireView().findViewById<DialPadKeyButton>(R.id.zero)) {
            setOnLongClickListener(this@DialpadInCallFragment)
        }

        requireView().findViewById<View>(R.id.dialpadBottomSpace).visibility = View.GONE
        val dialpadInCallCard = requireView().findViewById<View>(R.id.dialpadInCallCard)
        // The cast throws if the card's parent does not supply margin layout params.
        val layoutParams = dialpadInCallCard.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = -requireContext().resources.getDimensionPixelSize(R.dimen.dp8)
        // Reassigning the params makes the card request a new layout with the negative margin,
        // which pulls it down by dp8.
        dialpadInCallCard.layoutParams = layoutParams

        this.view?.visibility = View.INVISIBLE

        // An empty listener still makes the container clickable, so taps on it are consumed rather
        // than passed to the views behind it.
        requireView().findViewById<FrameLayout>(R.id.dialpadInCallThemedContainer).setOnClickListener { }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // CountryCodeClick carries no data; only its type tells subscribers what happened.
            R.id.countryCodeClickArea -> eventBus.post(CountryCodeClick)
            R.id.digits -> {
                // A tap shows the cursor only when there is text to place it in.
                if (isDigitsEmpty.not())
                    requireView().findViewById<DigitsEditText>(R.id.digits).isCursorVisible = true
            }
            else -> Timber.w("Unexpected event from: ${view}")
        }
    }

    override fun onLongClick(clickedView: View): Boolean {
        val editable = requireView().findViewById<DigitsEditText>(R.id.digits).text

        when (clickedView.id) {
            R.id.zero -> {
                // The press already typed a 0, so while zero is still held that 0 is removed
                // before PLUS is sent through the same key path. The button is then dropped from
                // pressedButtons. Returning true stops a plain click from following.
                if (pressedButtons.contains(clickedView))
                    deletePrecedingChar('0')
                sendKeyEvent(KeyEvent.KEYCODE_PLUS)
                pressedButtons.remove(clickedView)
                return true
            }
            R.id.one -> {
                // A long press on one removes the 1 only when the field is empty or holds exactly
                // "1". For "1" with the cursor at 1, the result is "". When the field is empty,
                // start is 0 and nothing is deleted.
                if (isDigitsEmpty || TextUtils.equals(editable, "1"))
                    deletePrecedingChar('1')
                return true
            }
            R.id.digits -> {
                requireView().findViewById<DigitsEditText>(R.id.digits).isCursorVisible = true
                // Returning false lets the field's own long-press handling, such as text
                // selection, continue after the cursor is shown.
                return false
            }
            else -> return false
        }
    }

    override fun onPressed(view: View?, pressed: Boolean) {
        if (pressed) {
            // The !! throws if a press arrives without a view. Each of the twelve ids maps to its
            // key code, and any other id is only logged.
            when (view!!.id) {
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
                else -> {
                    Timber.d("Unexpected onTouch(ACTION_DOWN) event from: $view");
                }
            }
        }
        if (pressed) {
            // The key is recorded after its key event is sent. On release it is removed, and
            // removing a key already dropped by onLongClick is harmless.
            pressedButtons.add(view!!)
        } else {
            pressedButtons.remove(view)
            if (pressedButtons.isEmpty()) {
            }
        }

    }

    /**
     * Returning false leaves every key to the field's default handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    object CountryCodeClick

    companion object {
        /**
         * Holds the fully qualified name of this class.
         */
        val TAG: String = DialpadInCallFragment::class.java.name
    }

}
