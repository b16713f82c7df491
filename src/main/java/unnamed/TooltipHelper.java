/*
 * Sets or clears a view's tooltip, using the platform tooltip on API 26 and later and a
 * TooltipHandler on older versions.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class TooltipHelper {
    public static void setTooltip(View view, CharSequence text) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(text);
        } else {
            TooltipHandler tooltipHandler = TooltipHandler.shownPopup;
            // A popup already shown for this view is dismissed before its text changes.
            if (tooltipHandler != null && tooltipHandler.anchorView == view) {
                TooltipHandler.setShownPopup(null);
            }

            // Null or empty text clears the tooltip: it hides this view's hover popup and removes
            // the long-click and hover listeners.
            if (TextUtils.isEmpty(text)) {
                tooltipHandler = TooltipHandler.hoverPopup;
                if (tooltipHandler != null && tooltipHandler.anchorView == view) {
                    tooltipHandler.hide();
                }

                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
            } else {
                // The new handler is not stored here.
                new TooltipHandler(view, text);
            }
        }
    }
}
