/*
 * Observer for a CallViewModel2, chosen by type. Type 0 gets a Boolean and stores it in the
 * model's v field. Any other type gets a ParkEvent and posts to z a CallSwitching that carries the
 * unknown-contact loader text.
 */
package unnamed;

import com.dorvalin.freshcaller.R;

public final class ParkingObserver
        implements br {
    public final int type;
    public final CallViewModel2 target;

    public ParkingObserver(CallViewModel2 callViewModel2, int n) {
        this.type = n;
        this.target = callViewModel2;
    }

    @Override
    public final void g(Object object) {
        switch (this.type) {
            case 0: {
                CallViewModel2 viewModel = this.target;
                Boolean bl = (Boolean)object;
                d80.l(viewModel, "this$0");
                d80.k(bl, "isEnabled");
                viewModel.v = bl;
                return;
            }
            default: {
                CallViewModel2 viewModel = this.target;
                ParkEvent parkEvent = (ParkEvent)object;
                d80.l(viewModel, "this$0");
                v21<CallSwitching> z = viewModel.z;
                String string = viewModel.application.getString(R.string.call_parking_loader_unknown_contact);
                d80.k(string, "application.getString(R.string.call_parking_loader_unknown_contact)");
                // The ParkEvent's contents are not read; every park event posts the same
                // unknown-contact text.
                z.j(new CallSwitching(null, string, 4));
                return;
            }
        }
    }
}
