/*
 * Builds, for one call id, the stream a call-state request returns after an error result. The kind
 * given at construction picks one of two pipelines, and both read from the provider's call
 * repository.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class CallStateMapper implements Transform {
    public final int kind;
    public final String callId;
    public final AbsApiProvider provider;

    @Override
    public final Object apply(Object obj) {
        // Kind 0 selects the status-and-details pipeline; any other value fetches the plain call.
        int i = this.kind;
        AbsApiProvider this_with = this.provider;
        String callId = this.callId;
        // The error result is only null-checked and does not shape either pipeline.
        Result.ErrorResult it = (Result.ErrorResult) obj;
        switch (i) {
            case 0:
                ParameterChecks.checkNotNullParameter(this_with, "this$0");
                ParameterChecks.checkNotNullParameter(callId, "$callId");
                ParameterChecks.checkNotNullParameter(it, "it");
                // Concatenates the status stream with the details stream and keeps the first
                // emission. If nothing arrives within 30 seconds it times out. Errors pass through
                // convertCallError, then OwnerHandler supplies a fallback, and the value is
                // finally mapped by SECONDARY_18.
                return CallNameFormatter.withTimeout(AsyncStream.concat(new MappedStream<>(this_with.callRepository.getCallStatus(callId), PipelineStep.feedbackResultWrapper), new MappedStream<>(this_with.callRepository.getCallDetails(callId), new OwnerMapper(this_with, 1))).takeFirst(), 30L, TimeUnit.SECONDS).doOnEach(RxFunctions.emptyConsumer, CallFunctions.convertCallError, RxFunctions.emptyAction, RxFunctions.emptyAction).resumeOnError(new OwnerHandler(this_with, 1)).map(DispatchingHandler.SECONDARY_18);
            default:
                ParameterChecks.checkNotNullParameter(this_with, "this$0");
                ParameterChecks.checkNotNullParameter(callId, "$callId");
                ParameterChecks.checkNotNullParameter(it, "it");
                return new MappedStream<>(this_with.callRepository.getCall(callId), CallFunctions.resultMapper);
        }
    }

    /**
     * The constructor takes the provider, id and kind in a different order from the field
     * declarations.
     */
    public CallStateMapper(AbsApiProvider absApiProvider, String str, int i) {
        this.kind = i;
        this.provider = absApiProvider;
        this.callId = str;
    }
}
