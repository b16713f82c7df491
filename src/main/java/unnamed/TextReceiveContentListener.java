/*
 * Pastes clipboard-style content into a TextView's editable text. It hands back payloads whose
 * source is 2 untouched. For any other payload it inserts each item's text: the first item
 * replaces the current selection, and each later item is added after a newline at the cursor.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextReceiveContentListener implements ReceiveContentListener {
  @Override
  public ContentPayload onReceiveContent(View view, ContentPayload payload) {
    // Level 3 is Log.DEBUG, so the payload is logged only when debug logging is enabled for this
    // tag.
    if (Log.isLoggable("ReceiveContent", 3)) {
      Log.d("ReceiveContent", "onReceive: " + payload);
    }
    if (payload.source == 2) {
      return payload;
    }
    ClipData clipData = payload.clip;
    int flags = payload.flags;
    TextView textView = (TextView) view;
    Editable editable = (Editable) textView.getText();
    Context context = textView.getContext();
    boolean inserted = false;
    for (int i = 0; i < clipData.getItemCount(); i++) {
      ClipData.Item itemAt = clipData.getItemAt(i);
      CharSequence coerceToText;
      // Flag bit 1 asks for plain text; without it, styled text is kept.
      if ((flags & 1) != 0) {
        coerceToText = itemAt.coerceToText(context);
        // plain text was requested, so drop any styling
        if (coerceToText instanceof Spanned) {
          coerceToText = coerceToText.toString();
        }
      } else {
        coerceToText = itemAt.coerceToStyledText(context);
      }
      // Items that give no text are skipped and add no newline.
      if (coerceToText != null) {
        if (!inserted) {
          int selectionStart = Selection.getSelectionStart(editable);
          int selectionEnd = Selection.getSelectionEnd(editable);
          // Orders and clamps the selection; e.g. start 7 and end 3 replace 3..7, and a missing
          // selection of -1 becomes 0.
          int max = Math.max(0, Math.min(selectionStart, selectionEnd));
          int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
          // Moving the cursor to the end first leaves it after the inserted text, so later items
          // land after it.
          Selection.setSelection(editable, max2);
          editable.replace(max, max2, coerceToText);
          inserted = true;
        } else {
          editable.insert(Selection.getSelectionEnd(editable), "\n");
          editable.insert(Selection.getSelectionEnd(editable), coerceToText);
        }
      }
    }
    // Returns null whether or not any item produced text.
    return null;
  }
}
