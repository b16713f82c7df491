/*
 * A tappable text span that opens the migration screen as a dismissible activity, launched from
 * the given dialog fragment, and then closes that dialog.
 */
package unnamed

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

import com.dorvalin.migration.views.AppMigrationActivity
import com.heapanalytics.android.internal.HeapInternal

class AppMigrationSpan(private val fragment: AppMigrationDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        HeapInternal.capture_android_text_style_ClickableSpan_onClick(this, widget)
        val context = fragment.requireContext()
        val myIntent = Intent(context, AppMigrationActivity::class.java).apply {
            putExtra("EXTRA_IS_DISMISSIBLE", true)
        }
        fragment.startActivity(myIntent)
        // Dismissing comes last, after the fragment's context and startActivity have been used.
        fragment.dismiss()
    }
}
