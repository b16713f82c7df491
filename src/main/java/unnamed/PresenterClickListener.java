/*
 * Handles a click on a ParentPresenter's domain step. It clears any earlier error and validates
 * the typed domain. It then either shows an error or announces the chosen domain and enters the
 * loading state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.freshcaller.R;
import com.heapanalytics.android.internal.HeapInternal;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public class PresenterClickListener implements View.OnClickListener {

    public final ParentPresenter presenter;

    public PresenterClickListener(ParentPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        // Reports the click to the Heap analytics agent before any handling.
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
        View errorView = this.presenter.errorLabel;
        if (errorView != null) {
            errorView.setVisibility(8);
        }

        String domain = this.presenter.domainInput.getText();
        PayloadHolder result = this.presenter.validateDomain(domain);
        if (!result.enabled) {
            ValidationError error = (ValidationError) result.target;
            // Whatever the ValidationError holds, the label shows the same default error string; a
            // failed result whose error is null leaves the label hidden.
            if (error != null) {
                TextView errorLabel = this.presenter.errorLabel;
                Objects.requireNonNull(error);
                HeapInternal.suppress_android_widget_TextView_setText(errorLabel, R.string.freshid_default_error);
                errorView = this.presenter.errorLabel;
                if (errorView != null) {
                    errorView.setVisibility(0);
                }
            }
        } else {
            // On success, a bundle holding EVENT=DOMAIN_SELECTED and the domain is sent under the
            // freshid events name.
            Context context = this.presenter.z();
            Bundle event = new Bundle();
            event.putString("EVENT", "DOMAIN_SELECTED");
            event.putString("DOMAIN", domain);
            Intrinsics.sendEvent(context, "com.dorvalin.freshid.Events", event);
            ParentPresenter presenter = this.presenter;
            // The continue button is disabled and loading is set to true, so the button cannot be
            // clicked again while this selection is in progress.
            presenter.continueButton.setEnabled(false);
            presenter.getLoadingState().setValue(true);
        }
    }
}
