/*
 * Builds a themed alert dialog whose message is AppMigration's short message followed by a
 * tappable learn-more link, with a close button that dismisses it and a reinstall button that
 * opens a store listing. Each run of onCreateDialog, including recreation after a configuration
 * change, also writes DIALOG_SHOWN = true into AppMigration's preferences.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorvalin.freshcaller.R
import com.heapanalytics.android.internal.HeapInternal

class AppMigrationDialog : DialogFragment() {

    /**
     * Inflating with a null root is expected here because the AlertDialog supplies the parent once
     * setView is called.
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextThemeWrapper =
            ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_App_AppMigrationDialog)
        val builder = AlertDialog.Builder(contextThemeWrapper, R.style.ThemeOverlay_App_AppMigrationDialog)

        val view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.dialog_app_migration, null)

        val message: TextView = view.findViewById(R.id.message)
        val contextThemeWrapper1 =
            ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_App_AppMigrationDialog)
        val provider = AppMigration.from(contextThemeWrapper1)
        val msg = provider.getShortMessage(requireContext())

        val learMore = getString(R.string.learn_more)
        val learnMoreSpannable = SpannableStringBuilder(learMore)
        // Both spans cover the whole learn-more text; when it is appended after the message and a
        // space they shift with it, so a 20-character message puts them from offset 21 onward.
        learnMoreSpannable.setSpan(
            AppMigrationSpan(this),
            0,
            learMore.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        learnMoreSpannable.setSpan(
            TextAppearanceSpan(contextThemeWrapper1, R.style.TextAppearance_App_Medium_Body1_Hyperlink),
            0,
            learMore.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val messageWithLearnMore = SpannableStringBuilder(msg)
            .append(" ")
            .append(learnMoreSpannable)

        HeapInternal.suppress_android_widget_TextView_setText(
            message,
            messageWithLearnMore,
            TextView.BufferType.SPANNABLE
        )
        // LinkMovementMethod routes taps to the clickable AppMigrationSpan; without it the link
        // text renders but does nothing.
        message.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }

        view.findViewById<View>(R.id.reinstall).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.dialer")
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }

        // commit() writes synchronously, so the flag is stored before the dialog is shown.
        AppMigration.from(view.context)
            .preferences
            .edit()
            .putBoolean("DIALOG_SHOWN", true)
            .commit()

        builder.setView(view)

        return builder.create().apply {
            // Only outside taps are blocked; a back press still cancels the dialog while
            // isCancelable stays true.
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
