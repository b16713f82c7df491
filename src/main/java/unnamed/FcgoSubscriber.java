/*
 * Starts one of three asynchronous backend requests on subscription, chosen by type, and routes
 * the result into the Rx emitter. Type 0 asks for a sign-up app response, type 1 makes a yes-or-no
 * style request, and any other type asks for a cloud type string. Each case builds a success
 * callback, gets an error callback from ResponseCallbacksKt.errorCallback using the repository's
 * event bus, wraps both in relay objects with a numeric argument, and passes them to a static
 * call. The emitter is handed to those callbacks, so it is finished only when the backend calls
 * back, not when l returns.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.SignUpAppResponse;
import com.dorvalin.freshcaller.backend.model.StringResponse;
import com.squareup.wire.ProtoAdapter;

import melbevia.Melbevia;

public final class FcgoSubscriber implements br1 {
    public final int type;
    public final CallRepositoryImpl repository;

    /**
     * The repository comes first here but the case number second, the reverse of the field order,
     * so callers must pass the type as the second argument.
     */
    public FcgoSubscriber(CallRepositoryImpl callRepositoryImpl, int i) {
        this.type = i;
        this.repository = callRepositoryImpl;
    }

    @Override
    public final void l(nq1 emitter) {
        switch (this.type) {
            case 0:
                CallRepositoryImpl callRepositoryImpl = this.repository;
                d80.l(callRepositoryImpl, "this$0");
                d80.l(emitter, "signupAppEmitter");
                ProtoAdapter<SignUpAppResponse> protoAdapter = SignUpAppResponse.ADAPTER;
                d80.k(protoAdapter, "ADAPTER");
                // The emitter is paired with SignUpAppResponse's Wire ProtoAdapter, the message
                // type this case's response is read as.
                DecodingCallback decodingCallback = new DecodingCallback(emitter, protoAdapter);
                CallbackBridge onSuccess = new CallbackBridge(decodingCallback, 5);
                nh0 onError = ResponseCallbacksKt.errorCallback(emitter, callRepositoryImpl.eventBus);
                Melbevia.getSignUpApp(
                        onSuccess,
                        new CallbackRelay(onError, 8)
                );
                return;
            case 1:
                CallRepositoryImpl callRepositoryImpl2 = this.repository;
                d80.l(callRepositoryImpl2, "this$0");
                d80.l(emitter, "emitter");
                // Unlike the other two cases, no ProtoAdapter is involved; SuccessCallback gets
                // only the emitter.
                SuccessCallback successCallback = new SuccessCallback(emitter);
                CallbackRelay onSuccess2 = new CallbackRelay(successCallback, 9);
                nh0 onError2 = ResponseCallbacksKt.errorCallback(emitter, callRepositoryImpl2.eventBus);
                Melbevia.isFreshdeskIntegrated(
                        onSuccess2,
                        new CallbackAdapter(onError2, 2)
                );
                return;
            // Any type other than 0 or 1, including negative values, ends up here.
            default:
                CallRepositoryImpl callRepositoryImpl3 = this.repository;
                d80.l(callRepositoryImpl3, "this$0");
                d80.l(emitter, "emitter");
                ProtoAdapter<StringResponse> protoAdapter2 = StringResponse.ADAPTER;
                d80.k(protoAdapter2, "ADAPTER");
                DecodingCallback decodingCallback2 = new DecodingCallback(emitter, protoAdapter2);
                CallbackAdapter onSuccess3 = new CallbackAdapter(decodingCallback2, 1);
                nh0 onError3 = ResponseCallbacksKt.errorCallback(emitter, callRepositoryImpl3.eventBus);
                Melbevia.getCloudType(
                        onSuccess3,
                        new CallbackBridge(onError3, 6)
                );
                return;
        }
    }
}
