/*
 * Sets a spannable as the text of the view's tvCommonAlertText, and can be passed wherever a
 * (Spannable) -> Unit is expected.
 */
package com.dorvalin.freshcaller.calls.calling

import android.text.Spannable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.heapanalytics.android.internal.HeapInternal

class AlertTextSetter(private val view: View) : Function1<Spannable, Unit>{
    override fun invoke(s: Spannable) {
        HeapInternal.suppress_android_widget_TextView_setText(view.findViewById<AppCompatTextView>(R.id.tvCommonAlertText), s)
    }
}
