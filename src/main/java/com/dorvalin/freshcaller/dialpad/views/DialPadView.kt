package com.dorvalin.freshcaller.dialpad.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorvalin.freshcaller.R

/**
 * The dial pad: the digits field with its delete button above the twelve keys (R.id.one ...
 * R.id.pound). Whether the digits can be edited by hand decides whether the delete button shows
 * and the field keeps a cursor.
 */
open class DialPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var canDigitsBeEdited: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.deleteButton)?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            findViewById<DigitsEditText>(R.id.digits)?.let {
                it.isCursorVisible = value
                it.isLongClickable = value
            }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        canDigitsBeEdited = canDigitsBeEdited
    }
}
