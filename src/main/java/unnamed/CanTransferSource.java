/*
 * Each subscription starts its own connection; nothing connects until something subscribes. The
 * request's params are checked for a non-empty agent entry. Then the request's access token and
 * the same params become the connect options. The SDK's connect call gets a TwilioCallListener
 * that holds the provider and this subscription's emitter.
 */
package unnamed;

import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Connects the prepared request through the voice SDK. The call listener emits true when the call
 * connects and false when it disconnects. Java, because Kotlin cannot see through the SDK's
 * package-private option builder classes.
 */
public final class CanTransferSource implements FlowableOnSubscribe<Boolean> {
    public final OutgoingCallRequest preCallParams;
    public final TwilioCallingProvider twilioProvider;
    public final int kind;

    public CanTransferSource(OutgoingCallRequest preCallParams, TwilioCallingProvider twilioProvider, int kind) {
        this.preCallParams = preCallParams;
        this.twilioProvider = twilioProvider;
        this.kind = kind;
    }

    @Override
    public void subscribe(final FlowableEmitter<Boolean> deliveryCallback) {
        final Map<String, String> params = preCallParams.params;
        // A missing agent key, or one whose value is null or empty, only logs a warning; the
        // connect goes ahead either way.
        if (params.containsKey("agent")) {
            final CharSequence value = params.get("agent");
            if (value == null || value.length() == 0) {
                Timber.w(Intrinsics.stringPlus("Empty user id sent to Twilio connect api. Twilio params : ", preCallParams));
            }
        } else {
            Timber.w(Intrinsics.stringPlus("Empty user id sent to Twilio connect api. Twilio params : ", preCallParams));
        }
        // The options carry the request's params unchanged, including any empty agent.
        final ConnectOptions.Builder builder = new ConnectOptions.Builder(preCallParams.accessToken);
        builder.params(preCallParams.params);
        final ConnectOptions build = builder.build();
        // Logs the call_id param, which prints as "null" when the key is absent.
        Timber.i(Intrinsics.stringPlus("Connecting Twilio ", preCallParams.params.get("call_id")));
        Voice.connect(twilioProvider.getApplication(), build, new TwilioCallListener(twilioProvider, deliveryCallback));
    }
}
