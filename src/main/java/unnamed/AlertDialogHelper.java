/*
 * Tracks the current activity from lifecycle events and uses it as the parent of a two-button
 * confirmation dialog. onActivityStateChanged must have recorded an activity before
 * showConfirmDialog can show anything. Both button listeners receive this helper and the caller's
 * consumer.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogHelper implements ActivityStateListener, DialogHost {
    /**
     * Shared instance, so lifecycle events and dialog requests see the same current activity.
     */
    public static AlertDialogHelper INSTANCE = new AlertDialogHelper();
    public Activity currentActivity = null;

    @Override
    public void onActivityStateChanged(ActivityEvent event) {
        Activity activity = (Activity) event.activity;
        // State ordinal 1 makes the activity current, ordinal 4 releases it.
        switch (event.state.ordinal()) {
            case 1:
                currentActivity = activity;
                break;
            case 4:
                // A release from an activity other than the held one leaves the newer current
                // activity in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                break;
        }
    }

    public boolean showConfirmDialog(String message, String leftButtonTitle, String rightButtonTitle, Object consumer) {
        // With no current activity, nothing is shown and the caller gets false.
        if (currentActivity == null)
            return false;

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setMessage(message)
                .setNegativeButton(leftButtonTitle, new NegativeClickListener(this, consumer))
                .setPositiveButton(rightButtonTitle, new PositiveClickListener(this, consumer));

         builder.create()
                 .show();
         return true;
    }
}
