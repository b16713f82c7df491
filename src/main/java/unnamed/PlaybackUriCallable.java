/*
 * Wraps a lookup of a recording URI so it can run as a Callable, for example off the calling
 * thread. The call reads the controller's uriCache with the source URI as key and returns the
 * stored entry.
 */
package unnamed;

import android.net.Uri;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackServiceController;

import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackUriCallable implements Callable {
    public final CallRecordingPlaybackServiceController controller;
    public final Uri sourceUri;

    public PlaybackUriCallable(CallRecordingPlaybackServiceController callRecordingPlaybackServiceController, Uri uri) {
        this.controller = callRecordingPlaybackServiceController;
        this.sourceUri = uri;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        CallRecordingPlaybackServiceController callRecordingPlaybackServiceController = this.controller;
        Uri uri = this.sourceUri;
        // These checks come first so a missing controller or source URI fails before the cache is
        // touched.
        Intrinsics.checkNotNullParameter(callRecordingPlaybackServiceController, "this$0");
        Intrinsics.checkNotNullParameter(uri, "$sourceUri");
        // The result is cast to Uri, so the cache is expected to hold URI values for each source
        // URI key.
        return (Uri) callRecordingPlaybackServiceController.uriCache.get(uri);
    }

}
