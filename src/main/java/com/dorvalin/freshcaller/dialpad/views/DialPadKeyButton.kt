package com.dorvalin.freshcaller.dialpad.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import unnamed.DispatchRunnable

/**
 * A key of the dial pad. It reports each change of its pressed state to its [OnPressedListener], so
 * the dial pad can send the digit on press-down. With touch exploration on, a key hovered for the
 * long-press time becomes long-hovered ([onPostedAction]); lifting the finger then performs a long
 * click instead of a click.
 */
class DialPadKeyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told of every change of a key's pressed state. */
    interface OnPressedListener {
        fun onPressed(view: View?, pressed: Boolean)
    }

    private var onPressedListener: OnPressedListener? = null
    private var longHovered = false
    private var longHoverRunnable: Runnable? = null
    private val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    fun setOnPressedListener(listener: OnPressedListener?) {
        onPressedListener = listener
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        onPressedListener?.onPressed(this, pressed)
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        if (accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_HOVER_ENTER -> {
                    longHovered = false
                    val runnable = longHoverRunnable ?: DispatchRunnable(this, 2).also { longHoverRunnable = it }
                    postDelayed(runnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                MotionEvent.ACTION_HOVER_EXIT -> {
                    longHoverRunnable?.let { removeCallbacks(it) }
                    if (longHovered) performLongClick() else performClick()
                    longHovered = false
                }
            }
        }
        return super.onHoverEvent(event)
    }

    companion object {
        /** The long hover has lasted the long-press time: the key is long-hovered and says so. */
        @JvmStatic
        fun onPostedAction(button: DialPadKeyButton) {
            button.longHovered = true
            button.announceForAccessibility(button.contentDescription)
        }
    }
}
