/*
 * On playback completion, sets the owning MediaPlaybackPlayer's playback state to 2 and then
 * notifies its listener, if one exists, through onSessionDestroyed. The state is updated before
 * the listener runs.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlaybackPlayer owner;

    public PlaybackCompletionListener(MediaPlaybackPlayer mediaPlaybackPlayer) {
        this.owner = mediaPlaybackPlayer;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaPlaybackPlayer owner = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.updatePlaybackState(2);
        PlaybackStateListener mediaSessionCallback = owner.getListener();
        // With no listener registered, only the state update happens.
        if (mediaSessionCallback != null) {
            mediaSessionCallback.onSessionDestroyed();
        }
    }
}
