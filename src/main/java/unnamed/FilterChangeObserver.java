/*
 * Reacts to boolean emissions from the filter dialog, with the behaviour picked by an index fixed
 * at construction. Index 0 syncs the reset and apply controls, 1 toggles the voicemail call type,
 * 2 selects the outgoing direction, and any other index toggles the missed call type. Cases 1 to 3
 * forward the emitted state to the fragment's static updateFilter, each setting a single criterion
 * and leaving the others null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.CallFilter;
import com.dorvalin.freshcaller.util.views.SelectableTextView;
import com.dorvalin.freshcaller.util.views.SelectableTextViewGroup;

import io.reactivex.functions.Consumer;

public final class FilterChangeObserver implements Consumer {
    /**
     * Chooses the switch branch in accept, for example 2 for outgoing and 5 for the default
     * missed-call case.
     */
    public final int caseIndex;

    public final FilterDialogFragment fragment;

    public FilterChangeObserver(FilterDialogFragment filterDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = filterDialogFragment;
    }

    @Override
    public final void accept(Object obj) {
        View view = null;
        switch (this.caseIndex) {
            case 0: {
                FilterDialogFragment fragment = this.fragment;
                Boolean it = (Boolean) obj;
                int i = FilterDialogFragment.DEFAULT_VALUE;
                View view2 = fragment.rootView;
                View tvResetFilter = view2 == null ? null : view2.findViewById(R.id.tvResetFilter);
                // Reset becomes VISIBLE (0) only when some filter is applied, otherwise INVISIBLE
                // (4), which hides it but keeps its layout space.
                tvResetFilter.setVisibility(!CollectionUtils.isNullOrEmpty(fragment.getAppliedFilter()) ? 0 : 4);
                View view3 = fragment.rootView;
                if (view3 != null) {
                    view = view3.findViewById(R.id.tvCallLogFilterApply);
                }
                TextView textView = (AppCompatTextView) view;
                // The apply button's enabled state simply follows the emitted boolean.
                textView.setEnabled(it.booleanValue());
                return;
            }
            case 1: {
                FilterDialogFragment fragment = this.fragment;
                Boolean it = (Boolean) obj;
                int i = FilterDialogFragment.DEFAULT_VALUE;
                boolean booleanValue = it.booleanValue();
                CallFilter.CallType callType = CallFilter.CallType.VOICEMAIL;
                // Only the call type is passed, so this emission adjusts voicemail and leaves
                // direction untouched.
                FilterDialogFragment.updateFilter(fragment, booleanValue, callType, null, null);
                return;
            }
            case 2: {
                FilterDialogFragment fragment = this.fragment;
                Boolean outGoingCallsFilter = (Boolean) obj;
                int i = FilterDialogFragment.DEFAULT_VALUE;
                View view4 = fragment.rootView;
                SelectableTextViewGroup selectableTextViewGroup = (SelectableTextViewGroup) (view4 == null ? null : view4.findViewById(R.id.cgFilterDirection));
                View view5 = fragment.rootView;
                if (view5 != null) {
                    view = view5.findViewById(R.id.stvFilterOutgoing);
                }
                // The other direction chips are deselected before the filter update, so outgoing
                // is the only direction selected.
                selectableTextViewGroup.deselectOthers((SelectableTextView) view);
                FilterDialogFragment.updateFilter(fragment, outGoingCallsFilter.booleanValue(), null, CallFilter.CallDirection.OUTGOING, null);
                return;
            }
            default: {
                FilterDialogFragment fragment = this.fragment;
                Boolean missedCallsFilter = (Boolean) obj;
                int i = FilterDialogFragment.DEFAULT_VALUE;
                // Any index other than 0 to 2 lands here and toggles the missed call type.
                FilterDialogFragment.updateFilter(fragment, missedCallsFilter.booleanValue(), CallFilter.CallType.MISSED, null, null);
                return;
            }
        }
    }
}
