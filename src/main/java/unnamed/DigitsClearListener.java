/*
 * Long-press handler for the call screen's dial pad that empties the digits field and always
 * reports the press as handled.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.dialpad.views.DigitsEditText;

public final class DigitsClearListener implements View.OnLongClickListener {
    public final CallFragment fragment;

    @Override
    public final boolean onLongClick(View v) {
        final CallFragment this_apply = fragment;
        final CallFragment nullCallingFragment = CallFragment.Companion;

        d80.l(this_apply, "this$0");

        final boolean b;

        final Fragment dialPadFragment = this_apply.dialPadFragment;
        // With no dial pad fragment, d80.E is called and then throw null raises a
        // NullPointerException, so this handler must only fire after the fragment has been
        // assigned.
        if (dialPadFragment == null) {
            d80.E("dialPadFragment");
            throw null;
        }

        final View view;
        view = dialPadFragment.getView();

        final DigitsEditText digitsEditText;
        digitsEditText = view == null ? null : (DigitsEditText) view.findViewById(R.id.digits);

        Editable text;
        text = digitsEditText.getText();

        if (text != null) {
            text.clear();
        }

        // Returning true consumes the long press.
        b = true;

        return b;
    }

    public DigitsClearListener(CallFragment fragment) {
        this.fragment = fragment;
    }
}
