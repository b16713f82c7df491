package com.dorvalin.freshcaller.calls.calling

import android.text.Spannable
import android.view.View
import android.widget.TextView
import com.dorvalin.freshcaller.R

/**
 * Sets the message of the call screen's loader dialog.
 */
class LoaderMessageUpdater(private val view: View) : (Spannable) -> Unit {
    override fun invoke(message: Spannable) {
        view.findViewById<TextView>(R.id.loaderMessage).text = message
    }
}
