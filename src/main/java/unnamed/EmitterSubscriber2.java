/*
 * Connects a result emitter to one of two native queries, chosen by the type given at
 * construction: type 0 fetches the last outgoing call, and any other value fetches the numbers. In
 * both branches, a Wire ProtoAdapter decodes the successful reply for the emitter. Failures go
 * through the owning repository's errorMapper before the emitter receives them.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.Call;
import com.dorvalin.freshcaller.backend.model.Numbers;
import com.squareup.wire.ProtoAdapter;

import melbevia.Melbevia;

public final class EmitterSubscriber2 implements EmitterSubscriber {
    public final int type;
    public final CallsRepositoryImpl owner;

    public EmitterSubscriber2(CallsRepositoryImpl owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void subscribe(ResultEmitter emitter) {
        // Only 0 selects the last outgoing call, so any unexpected type value falls into the
        // numbers query instead of failing.
        switch (this.type) {
            case 0:
                {
                    ProtoAdapter<Call> adapter = Call.ADAPTER;
                    EmitterBridge.ProtoCallback callback = new EmitterBridge.ProtoCallback(emitter, adapter);
                    GoSuccessCallback onSuccess = new GoSuccessCallback(callback, 16);
                    ErrorHandler errorHandler = EmitterBridge.errorCallback(emitter, this.owner.errorMapper);
                    // The success and error callbacks are built before the call is made, so the
                    // emitter must already be subscribed when the native query starts.
                    Melbevia.lastOutgoingCall(onSuccess, new GoErrorCallback(errorHandler, 12));
                    return;
                }
            default:
                {
                    ProtoAdapter<Numbers> adapter = Numbers.ADAPTER;
                    EmitterBridge.ProtoCallback callback = new EmitterBridge.ProtoCallback(emitter, adapter);
                    GoSuccessCallback onSuccess = new GoSuccessCallback(callback, 21);
                    ErrorHandler errorHandler = EmitterBridge.errorCallback(emitter, this.owner.errorMapper);
                    Melbevia.getNumbers(onSuccess, new GoErrorCallback(errorHandler, 17));
                    return;
                }
        }
    }
}
