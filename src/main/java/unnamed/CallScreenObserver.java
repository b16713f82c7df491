package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import timber.log.Timber;

/**
 * One observer type serves three streams; kind selects how g casts and handles its value: 0 a
 * Long, 1 a Boolean, any other an l12.
 */
public final class CallScreenObserver
        implements br {
    public final int kind;
    public final CallFragment fragment;

    public CallScreenObserver(CallFragment callFragment, int n) {
        this.kind = n;
        this.fragment = callFragment;
    }

    @Override
    public final void g(Object object) {
        switch (this.kind) {
            case 0: {
                CallFragment callFragment = this.fragment;
                Long value = (Long)object;
                CallFragment companion = CallFragment.Companion;
                d80.l(callFragment, "this$0");
                View root = com.dorvalin.freshcaller.R;
                // When root is null or lacks the view, nothing is selected. Selecting the TextView
                // lets a marquee-ellipsized name scroll.
                TextView nameView = (TextView)(root != null ? root.findViewById(R.id.toNumberName) : null);
                if (nameView != null) {
                    nameView.setSelected(true);
                }
                return;
            }
            case 1: {
                CallFragment callFragment = this.fragment;
                Boolean shouldShow = (Boolean)object;
                CallFragment companion = CallFragment.Companion;
                d80.l(callFragment, "this$0");
                try {
                    d80.k(shouldShow, "shouldShow");
                    if (shouldShow) {
                        // The tag lookup keeps the sheet from being added twice. Nothing is added
                        // while H().U() is true.
                        if (callFragment.H().I("POST_CALL_BOTTOM_SHEET") == null && !callFragment.H().U()) {
                            Fragment sheetFragment = callFragment.postCallFragment;
                            if (sheetFragment != null && !sheetFragment.S()) {
                                PostCallBottomSheet sheet = callFragment.postCallFragment;
                                if (sheet != null) {
                                    // Add the sheet to the child fragment manager by hand, the way the dialog's own show would
                                    androidx.fragment.app.q manager = callFragment.H();
                                    sheet.u0 = false;
                                    sheet.v0 = true;
                                    androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
                                    // This tag must match the one looked up above, or repeated
                                    // true values would add duplicate sheets.
                                    transaction.f(0, sheet, "POST_CALL_BOTTOM_SHEET", 1);
                                    transaction.d();
                                }
                            }
                        }
                    } else {
                        com.google.android.material.bottomsheet.b sheet = callFragment.postCallFragment;
                        if (sheet != null) {
                            sheet.M0();
                        }
                        // Once cleared, later true values show nothing until postCallFragment is
                        // assigned again.
                        callFragment.postCallFragment = null;
                    }
                }
                catch (IllegalStateException e) {
                    Timber.e(e, "Error while showing post call sheet");
                }
                return;
            }
            default: {
                CallFragment callFragment = this.fragment;
                l12 unit = (l12)object;
                CallFragment companion = CallFragment.Companion;
                d80.l(callFragment, "this$0");
                d6 dialog = callFragment.transferStatusAlertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
