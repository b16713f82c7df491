/*
 * Builds the app migration screen from fragment_app_migration by binding its five required child
 * views by hand, then fills one message view with a short message, a styled heading and extra
 * instructions, and wires the close and reinstall buttons. The binding field is set in
 * onCreateView, read in onViewCreated and cleared in onDestroyView, so it is only usable in that
 * window. The fragment's arguments must be present, since requireArguments is read for
 * EXTRA_IS_DISMISSIBLE.
 */
package unnamed

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dorvalin.freshcaller.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * AppMigrationFragment implements the app migration view.
 *
 */
class AppMigrationFragment : Fragment() {

  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  var binding: AppMigrationBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val root = inflater.inflate(R.layout.fragment_app_migration, container, false)
    // Each required child is looked up in turn; the first one missing is reported by its id
    var missingId = R.id.close
    val close = ViewBindings.findChildViewById<MaterialButton>(root, missingId)
    if (close != null) {
      missingId = R.id.imageView
      val image = ViewBindings.findChildViewById<ImageView>(root, missingId)
      if (image != null) {
        missingId = R.id.message
        val message = ViewBindings.findChildViewById<MaterialTextView>(root, missingId)
        if (message != null) {
          missingId = R.id.reinstall
          val reinstall = ViewBindings.findChildViewById<MaterialButton>(root, missingId)
          if (reinstall != null) {
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<MaterialTextView>(root, missingId)
            if (title != null) {
              // Assumes the inflated root is a ConstraintLayout; any other root type throws
              // ClassCastException here.
              val layout = root as ConstraintLayout
              this.binding = AppMigrationBinding(layout, close, image, message, reinstall, title)
              return layout
            }
          }
        }
      }
    }
    // missingId still holds the id that failed, so if only message is absent the exception names
    // R.id.message.
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets the old view tree be released while the fragment instance may be
    // kept.
    binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    // Depends on onCreateView having just set the binding; `!!` throws otherwise.
    val binding = this.binding!!
    binding.close.setOnClickListener { requireActivity().finish() }
    binding.reinstall.setOnClickListener { requireContext().promptInstallOtherApp() }
    // getBoolean yields false for an absent key, so close stays hidden unless the argument is
    // true.
    binding.close.isVisible = requireArguments().getBoolean("EXTRA_IS_DISMISSIBLE")

    // The themed wrapper supplies the styles used by the short message and the heading span.
    val style = ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_App_AppMigrationDialog)
    val message = AppMigration.from(style).getShortMessage(requireContext())
    // The first appendLine ends the extension text and the empty one adds a blank line before the
    // note.
    val additionalInstructions = with(AppMigration.from(requireContext())) {
      buildString {
        appendLine(requireContext().getString(R.string.app_migration_content_extension))
        appendLine()
        append(requireContext().getString(R.string.app_migration_content_note))
      }
    }
    val instructionsTitle = SpannableStringBuilder(getString(R.string.why_required))
      .apply {
        val span = TextAppearanceSpan(style, R.style.TextAppearance_App_Medium_Body1)
        // The span covers the whole heading, from index 0 to its length.
        setSpan(span, 0, getString(R.string.why_required).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

    // Result is message, blank line, styled heading, blank line, instructions; SPANNABLE keeps the
    // span.
    binding.message.setText(
      SpannableStringBuilder(message)
        .append("\n\n")
        .append(instructionsTitle)
        .append("\n\n")
        .append(additionalInstructions),
      TextView.BufferType.SPANNABLE
    )
  }

  companion object {

    const val NO_FLAGS = 0
  }
}
