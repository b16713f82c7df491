/*
 * Observes values for FreshdeskCreateTicketActivity, and kind selects the reaction. Kind 0 turns a
 * submitted form into a create-ticket action for the view model. Any other kind shows or clears
 * the empty-description error.
 */
package unnamed;

import androidx.lifecycle.Observer;
import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.CreateTicketForm;
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity;
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin;

public final class FreshdeskTicketObserver implements Observer<Object> {
    public final int kind;
    public final FreshdeskCreateTicketActivity activity;

    public FreshdeskTicketObserver(FreshdeskCreateTicketActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                NetworkAwareViewModel networkAwareViewModel = this.activity.getViewModel();
                String callId = this.activity.getCreateTicketDetails().getCallUuid();
                String requestId = this.activity.getIntent().getStringExtra(FreshdeskCreateTicketActivity.EXTRA_REQUEST_ID);
                // A missing request-id extra is sent as an empty string rather than null.
                if (requestId == null) requestId="";
                CreateTicketViewModel.CreateTicketAction.CreateTicket createTicket =
                        new CreateTicketViewModel.CreateTicketAction.CreateTicket(
                                callId,
                                (CreateTicketForm) value,
                                requestId
                        );
                // Emitting on the view model's action subject hands the request to whatever
                // subscribes there; this observer does not wait for a result.
                networkAwareViewModel.getActionSubject().onNext(createTicket);
                return;
            }
            default: {
                CustomEditTextSkin editText = this.activity.findViewById(R.id.cetCreateTickerDesc);
                // true clears the error; false sets the description-empty message on the
                // description field.
                editText.setError(((Boolean) value).booleanValue() ? null : editText.getContext().getString(R.string.freshdesk_integration_description_empty_error));
                return;
            }
        }
    }
}
