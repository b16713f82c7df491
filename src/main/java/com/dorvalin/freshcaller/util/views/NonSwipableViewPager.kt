/*
 * Keeps a ViewPager from paging on swipes: it neither intercepts nor handles touches, so pages
 * change only from code while child views still get their touches.
 */
package com.dorvalin.freshcaller.util.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipableViewPager : ViewPager {
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
