/*
 * Checkable text view that keeps its state in the selected flag and toggles on each click; a
 * sticky view can be selected by a click but not cleared by one.
 */
package com.dorvalin.freshcaller.util.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R

class SelectableTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Checkable {

    var onSelectedListener: (SelectableTextView, Boolean) -> Unit = { _, _ -> }
    private var sticky = false

    init {
        val styleable = R.styleable.SelectableTextView
        val t = context.obtainStyledAttributes(attrs, styleable)
        isChecked = t.getBoolean(0, false)
        sticky = t.getBoolean(1, false)
        t.recycle()
    }

    override fun isChecked(): Boolean {
        return isSelected
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        isSelected = checked
        // Fires on every call, even when the state is unchanged.
        onSelectedListener(this, checked)
    }

    override fun toggle() {
        // With sticky set this is always true.
        isChecked = sticky || !isSelected
    }
}
