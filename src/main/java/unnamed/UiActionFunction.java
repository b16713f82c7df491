/*
 * Applies the stored mapper to a Mute action in mode 0, or to a Speaker action in any other mode,
 * and returns its result as a Boolean.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.session.CallSession;
import kotlin.jvm.internal.Intrinsics;

public final class UiActionFunction implements Converter {

    public final int mode;

    public final ValueMapper mapper;

    public UiActionFunction(ValueMapper valueMapper, int mode) {
        this.mode = mode;
        this.mapper = valueMapper;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Callback muteMapper = this.mapper;
                // A value of another type, or a mapper result that is not a Boolean, throws
                // ClassCastException.
                CallSession.Action.UiAction.Mute mute = (CallSession.Action.UiAction.Mute) obj;
                Intrinsics.checkNotNullParameter(muteMapper, "$tmp0");
                return (Boolean) muteMapper.invoke(mute);
            // Every mode other than 0 is treated as Speaker.
            default:
                Callback speakerMapper = this.mapper;
                CallSession.Action.UiAction.Speaker speaker = (CallSession.Action.UiAction.Speaker) obj;
                Intrinsics.checkNotNullParameter(speakerMapper, "$tmp0");
                return (Boolean) speakerMapper.invoke(speaker);
        }
    }
}
