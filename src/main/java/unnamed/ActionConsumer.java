/*
 * Passes a received object to an ActionRelay as a call-session UI action, casting it to the
 * subtype chosen by kind.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.session.CallSession;

public final class ActionConsumer implements ResultListener {

    public final int kind;
    public final ActionRelay receiver;

    public ActionConsumer(ActionRelay receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }


    @Override
    public final void accept(Object siblings) {
        ActionRelay p1 = receiver;
        // Kind 0 expects a DismissTransferFlow and every other kind expects a TransferToFlow. A
        // mismatched object throws ClassCastException before the relay is called.
        switch (kind) {

            case 0: { 
            CallSession.Action.UiAction action = (CallSession.Action.UiAction.DismissTransferFlow) siblings;
            p1.accept(action);
            break;
        }

            default: { 
            CallSession.Action.UiAction action = (CallSession.Action.UiAction.TransferToFlow) siblings;
            p1.accept(action);
            break;
        }
        }
    }

}
