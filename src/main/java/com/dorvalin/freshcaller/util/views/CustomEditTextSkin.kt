/*
 * Wraps one EditText in a vertical layout that also holds a divider and an error label, and colors
 * both from three styled colors. setError picks the error color, or else the focused or normal
 * color by the child's focus, and shows or hides the label. A focus listener on the child,
 * installed after layout, clears the error when the child gains focus and recolors the divider.
 */
package com.dorvalin.freshcaller.util.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dorvalin.freshcaller.R
import timber.log.Timber

class CustomEditTextSkin(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    private var errorText: String? = null
    private var editText: EditText? = null

    @ColorInt private var errorColor = Color.RED
    @ColorInt private var normalColor = Color.GRAY
    @ColorInt private var focusedColor = Color.GRAY

    private var showDivider : Boolean = true

    init {
        val styleable = R.styleable.CustomEditTextSkin
        attrs?.let {
            // Attributes are read by styleable index; an unset focused color falls back to the
            // normal color rather than gray.
            context.theme.obtainStyledAttributes(it, styleable, 0, 0).apply {
                errorColor = getColor(2, Color.RED)
                normalColor = getColor(0, Color.GRAY)
                focusedColor = getColor(1, normalColor)
                showDivider = getBoolean(3, true)
            }.recycle()
        }
        // Forcing vertical orientation.
        orientation = 1
        setError(null)
        // Posted so the XML children are attached before getChildAt(0) runs.
        post { setupEditText() }
    }

    fun setError(error: String?) {
        // Passing the current error again, including null twice, changes nothing and skips the
        // recolor.
        if (error == errorText) return
        errorText = error
        // An error outranks focus, so the error color wins even while the field is focused.
        @ColorInt val color : Int = when {
            error != null -> errorColor
            editText?.hasFocus() == true -> focusedColor
            else -> normalColor
        }
        findViewById<View>(R.id.cetDivider).setBackgroundColor(color)
        findViewById<AppCompatTextView>(R.id.cetErrorView).setTextColor(color)
        if (error != null) {
            findViewById<AppCompatTextView>(R.id.cetErrorView).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.cetErrorView).text = error
        } else {
            findViewById<AppCompatTextView>(R.id.cetErrorView).visibility = View.GONE
        }

        Timber.d("Invalidating error wrapper view!")
        invalidate()
    }

    private fun handleDividerColor() = when {
        editText?.hasFocus() ?: false -> focusedColor
        else -> normalColor
    }.run {
        findViewById<View>(R.id.cetDivider).setBackgroundColor(this)
    }

    private fun setupEditText() {
        // The first child must be an EditText, or this cast throws; the listener below replaces
        // any focus listener already set on it.
        editText = getChildAt(0) as EditText
        editText!!.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){setError(null)}
            handleDividerColor()
        }

    }
}
