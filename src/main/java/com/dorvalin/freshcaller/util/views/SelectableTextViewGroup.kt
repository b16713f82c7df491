/*
 * Treats the SelectableTextViews that a ConstraintLayout group references as a single-choice set:
 * setUp collects them from a root view, and deselectOthers clears every other one once a view is
 * selected.
 */
package com.dorvalin.freshcaller.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group

class SelectableTextViewGroup(context: Context, attrs: AttributeSet) : Group(context, attrs) {
    private val selectableViews : ArrayList<SelectableTextView> = arrayListOf()
    init {
        init(attrs)
    }

    /**
     * Throws if an id is missing under the root or names another view type; each call appends, so
     * calling twice registers each view twice.
     */
    fun setUp(checkableRootView : View) {
        referencedIds?.forEach {
            checkableRootView.findViewById<View>(it)?.apply {
                (this as? SelectableTextView)?.let { view -> selectableViews.add(view) } ?: throw IllegalArgumentException("Referenced views should be instance of SelectableTextView")
            } ?: throw IllegalStateException("Referenced views couldn't be found in the rootView given!")
        }
    }

    fun deselectOthers(view: SelectableTextView) {
        if(view.isSelected) {
            selectableViews.forEach {
                if (!view.equals(it)) it.isChecked = false
            }
        }
    }


}
