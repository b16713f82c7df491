/*
 * Maps a PlaybackStateCompat into a SeekBarData, wrapped in i81, that pairs the state's m field,
 * narrowed to int, with the recording type fixed at construction.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;

public final class CallRecordingStateMapper implements xh0 {
    public final int recordingType;

    @Override
    public final Object d(Object obj) {
        int i = this.recordingType;
        PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) obj;
        Object obj2 = CallRecordingConnectionManager.LOCK;
        d80.l(playbackStateCompat, "state");
        // The long-to-int cast keeps only the low 32 bits of m, so a value above Integer.MAX_VALUE
        // wraps to a negative number.
        return new i81<>(new CallRecordingConnectionManager.SeekBarData((int) playbackStateCompat.m, i));
    }

    public CallRecordingStateMapper(int i) {
        this.recordingType = i;
    }
}
