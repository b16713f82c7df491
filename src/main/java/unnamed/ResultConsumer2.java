/*
 * Consumer whose action depends on kind. With kind 0 it posts the received participant list to the
 * view model's callParticipants. With any other kind it casts the item to a ResumeAction and
 * starts the call manager with that action's callParams.
 */
package unnamed;

import java.util.List;

public final class ResultConsumer2 implements Consumer {
    public final int kind;
    public final CallViewModel3 viewModel;

    public ResultConsumer2(CallViewModel3 callViewModel3, int kind) {
        this.kind = kind;
        this.viewModel = callViewModel3;
    }

    @Override
    public final void accept(Object obj) {
        if (this.kind != 0) {
            CallViewModel3 callViewModel3 = this.viewModel;
            callViewModel3.callManager.start(((CallViewModel3.CallAction.ResumeAction) obj).callParams);
            return;
        }
        CallViewModel3 callViewModel32 = this.viewModel;
        List<Participant> list = (List) obj;
        callViewModel32.callParticipants.setValue(list);
    }
}
