package com.dorvalin.freshcaller.dialpad.views

import android.content.Context
import android.util.AttributeSet

/**
 * The dial pad of the call screen's keypad: the same keys and digits field as the dial pad, on the
 * call screen's card.
 */
class DialPadInCallVIew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DialPadView(context, attrs, defStyleAttr)
