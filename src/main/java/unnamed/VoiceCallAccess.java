package unnamed;

import com.twilio.voice.Call;

/**
 * Reads and drives a voice SDK call for the Kotlin side. The SDK's Call extends a package-private
 * class of the SDK, which Kotlin refuses to see through, so Kotlin holds it as an Object and its
 * members are reached from Java.
 */
public final class VoiceCallAccess {
    private VoiceCallAccess() {
    }

    public static String sid(Object call) {
        return ((Call) call).getSid();
    }

    public static String stateName(Object call) {
        return String.valueOf(((Call) call).getState());
    }

    public static boolean isConnected(Object call) {
        return ((Call) call).getState() == Call.State.CONNECTED;
    }

    public static boolean isDisconnected(Object call) {
        return ((Call) call).getState() == Call.State.DISCONNECTED;
    }

    public static void disconnect(Object call) {
        ((Call) call).disconnect();
    }

    public static void mute(Object call, boolean mute) {
        ((Call) call).mute(mute);
    }

    public static void hold(Object call, boolean hold) {
        ((Call) call).hold(hold);
    }

    public static void sendDigits(Object call, String digits) {
        ((Call) call).sendDigits(digits);
    }
}
