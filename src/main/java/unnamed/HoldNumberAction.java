/*
 * Puts a call on hold or takes it off hold through Melbevia.holdNumber when subscribed, and
 * reports the outcome to the emitter.
 */
package unnamed;

import melbevia.Melbevia;

public final class HoldNumberAction implements EmitterSubscriber {
    public final String callId;
    public final boolean hold;
    public final CallsRepositoryImpl repository;

    public HoldNumberAction(String callId, boolean hold, CallsRepositoryImpl repository) {
        this.callId = callId;
        this.hold = hold;
        this.repository = repository;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        // Success goes to a SuccessCallback on the emitter, built after non-null checks on callId,
        // repository and emitter; failures go to errorCallback, which also receives the
        // repository's eventBus.
        Melbevia.holdNumber(this.callId, this.hold, new ResponseForwarder(MessageUtils.wrapEmitter$CallsRepositoryImpl(this.callId, "$callId", this.repository, "this$0", emitter, "emitter", emitter), 16), new ResultForwarder(ResponseCallbacksKt.errorCallback(emitter, this.repository.eventBus), 19));
    }
}
