/*
 * Sends each emitted item to one of v21's j overloads. The constructor's int picks which type the
 * item is cast to, and that cast fixes at compile time which overload runs.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.session.CallSession;

public final class ForwardingConsumer implements Consumer {
    public final int variant;
    public final v21 target;

    public ForwardingConsumer(v21 target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Variant 0 expects an ActiveCallUi, 1 a ScreenState, 2 a Resource, and any other value a
        // Boolean; an item of another type throws ClassCastException.
        switch (this.variant) {
            case 0:
                this.target.j((CallSession.ActiveCallUi) obj);
                return;
            case 1:
                this.target.j((ScreenState) obj);
                return;
            case 2:
                this.target.j((Resource) obj);
                return;
            default:
                this.target.j((Boolean) obj);
                return;
        }
    }
}
