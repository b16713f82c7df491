/*
 * Starts one backend request per subscription and feeds the result into an Rx emitter, with the
 * case id picking the request. Each case pairs the emitter with a Wire ProtoAdapter for the
 * expected response type, wraps that in a success callback, builds an error callback from the
 * owner's error mapper, and passes both to a single static Melbevia call. The responses are a
 * logout response, a success result, a domain response, a user, or device attestation data. A new
 * subscription issues a fresh request.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.AttestationRequisite;
import com.dorvalin.freshcaller.backend.model.GetDomainResponse;
import com.dorvalin.freshcaller.backend.model.LogoutResponse;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.backend.model.User;
import com.squareup.wire.ProtoAdapter;

import melbevia.Melbevia;
import kotlin.jvm.internal.Intrinsics;

public final class FcgoApiObservable implements EmitterSubscriber {
    /**
     * Selects the request in subscribe: 0 to 3 each have a case, and any other value requests the
     * device attestation keys.
     */
    public final int caseId;
    public final ApiSession owner;

    public FcgoApiObservable(ApiSession apiSession, int i) {
        this.caseId = i;
        this.owner = apiSession;
    }

    @Override
    public final void subscribe(Emitter2 emitter) {
        // Shared by cases 0 to 3; the default branch keeps its error callback in a local of its
        // own.
        ErrorHandler errorBlock;
        switch (this.caseId) {
            case 0: {
                ApiSession this$0 = this.owner;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.l(emitter, "emitter");
                ProtoAdapter<LogoutResponse> adapter = LogoutResponse.ADAPTER;
                Intrinsics.k(adapter, "ADAPTER");
                // The ProtoAdapter tells the callback how to decode the protobuf response bytes
                // into a LogoutResponse before it reaches the emitter.
                ResponseCallbacksKt.DecodingCallback decodingCallback = new ResponseCallbacksKt.DecodingCallback(emitter, adapter);
                ResponseForwarder okBlock = new ResponseForwarder(decodingCallback, 0);
                // Errors go through the owner's error mapper and then to the same emitter, so a
                // subscriber sees either a decoded value or a mapped error from this request.
                errorBlock = ResponseCallbacksKt.errorCallback(emitter, this$0.errorMapper);
                // Unlike the other cases, the success callback here is a ResponseForwarder and the
                // error callback a ResultForwarder.
                Melbevia.getLogoutUri(okBlock, new ResultForwarder(errorBlock, 1));
                return;
            }
            case 1: {
                ApiSession this$0 = this.owner;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.l(emitter, "emitter");
                ProtoAdapter<Success> adapter = Success.ADAPTER;
                Intrinsics.k(adapter, "ADAPTER");
                ResponseCallbacksKt.DecodingCallback decodingCallback = new ResponseCallbacksKt.DecodingCallback(emitter, adapter);
                ResultForwarder okBlock = new ResultForwarder(decodingCallback, 2);
                errorBlock = ResponseCallbacksKt.errorCallback(emitter, this$0.errorMapper);
                // Same pattern as case 0, but the session response decodes into Success, with a
                // ResultForwarder for success and an ErrorCallback for errors.
                Melbevia.getSession(okBlock, new ErrorCallback(errorBlock, 2));
                return;
            }
            case 2: {
                ApiSession this$0 = this.owner;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.l(emitter, "emitter");
                ProtoAdapter<GetDomainResponse> adapter = GetDomainResponse.ADAPTER;
                Intrinsics.k(adapter, "ADAPTER");
                ResponseCallbacksKt.DecodingCallback decodingCallback = new ResponseCallbacksKt.DecodingCallback(emitter, adapter);
                ResultForwarder okBlock = new ResultForwarder(decodingCallback, 3);
                errorBlock = ResponseCallbacksKt.errorCallback(emitter, this$0.errorMapper);
                // The domain URL request decodes its response into GetDomainResponse.
                Melbevia.getDomainUrl(okBlock, new ErrorCallback(errorBlock, 4));
                return;
            }
            case 3: {
                ApiSession this$0 = this.owner;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.l(emitter, "emitter");
                ProtoAdapter<User> adapter = User.ADAPTER;
                Intrinsics.k(adapter, "ADAPTER");
                ResponseCallbacksKt.DecodingCallback decodingCallback = new ResponseCallbacksKt.DecodingCallback(emitter, adapter);
                ResultForwarder okBlock = new ResultForwarder(decodingCallback, 5);
                errorBlock = ResponseCallbacksKt.errorCallback(emitter, this$0.errorMapper);
                // The user request decodes its response into User.
                Melbevia.getUser(okBlock, new ErrorCallback(errorBlock, 5));
                return;
            }
            default: {
                ApiSession this$0 = this.owner;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.l(emitter, "emitter");
                ProtoAdapter<AttestationRequisite> adapter = AttestationRequisite.ADAPTER;
                Intrinsics.k(adapter, "ADAPTER");
                ResponseCallbacksKt.DecodingCallback decodingCallback = new ResponseCallbacksKt.DecodingCallback(emitter, adapter);
                ResultForwarder resultForwarder = new ResultForwarder(decodingCallback, 8);
                ErrorHandler errorCallback = ResponseCallbacksKt.errorCallback(emitter, this$0.errorMapper);
                // The platform string "android" is passed to the request, and the response decodes
                // into AttestationRequisite.
                Melbevia.getDeviceAttestationKeys("android", resultForwarder, new ErrorCallback(errorCallback, 9));
                return;
            }
        }
    }
}
