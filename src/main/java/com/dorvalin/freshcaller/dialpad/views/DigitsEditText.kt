package com.dorvalin.freshcaller.dialpad.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The dial pad's digits field: the keys of the dial pad type into it, so focusing it never brings up
 * the soft keyboard.
 */
class DigitsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        showSoftInputOnFocus = false
    }
}
