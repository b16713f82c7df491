/*
 * An RxJava Consumer that acts on one CallFragment in one of three ways, chosen by kind. Kind 0
 * gets a Long, ignores its value and selects the callee name view. Kind 1 gets a Boolean and shows
 * or dismisses the post-call bottom sheet. Any other kind gets a Unit and dismisses the transfer
 * status dialog. In each branch a missing view, sheet or dialog means nothing is done.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class CallScreenObserver
        implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final CallFragment fragment;

    public CallScreenObserver(CallFragment callFragment, int n) {
        this.kind = n;
        this.fragment = callFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                CallFragment callFragment = this.fragment;
                Long value = (Long)object;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                View root = callFragment.getView();
                // getView is null before the fragment's view exists or after it is destroyed, so
                // the lookup is guarded instead of throwing.
                TextView nameView = (TextView)(root != null ? root.findViewById(R.id.toNumberName) : null);
                if (nameView != null) {
                    // A selected TextView is what lets a marquee ellipsize, if the layout sets
                    // one, scroll a long name.
                    nameView.setSelected(true);
                }
                return;
            }
            case 1: {
                CallFragment callFragment = this.fragment;
                Boolean shouldShow = (Boolean)object;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                try {
                    Intrinsics.checkNotNullExpressionValue(shouldShow, "shouldShow");
                    if (shouldShow) {
                        // The sheet is shown only when no fragment with this tag exists and state
                        // is not saved, because a fragment transaction after onSaveInstanceState
                        // throws IllegalStateException.
                        if (callFragment.getChildFragmentManager().findFragmentByTag("POST_CALL_BOTTOM_SHEET") == null && !callFragment.getChildFragmentManager().isStateSaved()) {
                            Fragment sheetFragment = callFragment.getPostCallFragment();
                            // The isAdded check stops the same sheet instance from being added a
                            // second time under another manager.
                            if (sheetFragment != null && !sheetFragment.isAdded()) {
                                PostCallActionsBottomSheet sheet = callFragment.getPostCallFragment();
                                if (sheet != null) {
                                    // Added to the child fragment manager at once, so a second true value finds it by its tag
                                    androidx.fragment.app.FragmentManager manager = callFragment.getChildFragmentManager();
                                    sheet.showNow(manager, "POST_CALL_BOTTOM_SHEET");
                                }
                            }
                        }
                    } else {
                        com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet = callFragment.getPostCallFragment();
                        if (sheet != null) {
                            sheet.dismiss();
                        }
                        // The reference is cleared on every false value, whether or not a sheet
                        // was showing.
                        callFragment.setPostCallFragment(null);
                    }
                }
                catch (IllegalStateException e) {
                    // A throwing consumer would end the Rx subscription, so the exception is
                    // logged and the value is dropped.
                    Timber.e(e, "Error while showing post call sheet");
                }
                return;
            }
            default: {
                CallFragment callFragment = this.fragment;
                kotlin.Unit unit = (kotlin.Unit)object;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                androidx.appcompat.app.AlertDialog dialog = callFragment.getTransferStatusAlertDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
