/*
 * Makes an image button checkable by storing its checked state in the view's selected flag, so
 * selected-state drawables show it. Clicks toggle the state when clickToggles is set, and
 * disabling dims the image unless that is turned off.
 */
package com.dorvalin.freshcaller.util.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import com.dorvalin.freshcaller.R

class SelectableImageButton(context: Context, attrs: AttributeSet) : AppCompatImageButton(context, attrs), Checkable {

    var clickToggles = true
    private var dimWhenDisabled = true

    var onCheckedChangeListener: (SelectableImageButton, Boolean) -> Unit = { _, _ -> }

    init {
        val styleable = R.styleable.SelectableImageButton
        val t = context.obtainStyledAttributes(attrs, styleable)
        isChecked = t.getBoolean(0, false)
        clickToggles = t.getBoolean(2, true)
        dimWhenDisabled = t.getBoolean(1, true)
        t.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        if (isEnabled != enabled && dimWhenDisabled) {
            // 63 of 255 leaves the image at about a quarter opacity; the alpha changes only when
            // the enabled state actually flips.
            val alpha = if (enabled) 255 else 63
            imageAlpha = alpha
        }
        super.setEnabled(enabled)
    }

    override fun isChecked(): Boolean {
        return isSelected
    }

    override fun performClick(): Boolean {
        if (clickToggles) {
            // Toggling before super means click listeners already see the new state.
            toggle()
        }
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        isSelected = checked
        onCheckedChangeListener(this, checked)
    }

    override fun toggle() {
        isChecked = !isSelected
    }
}
