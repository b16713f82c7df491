/*
 * Sets the view's loading-state bit from the flag, then posts a ViewPostRunnable to the view.
 */
package unnamed

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views.PlaybackIconView

class PlaybackStateObserver(val view: PlaybackIconView) : (Boolean) -> Unit {

  override fun invoke(state: Boolean) {
    view.updateStateBit(state, PlaybackIconView.PlaybackState2.LoadingState.instance.stateIndex)
    view.post(ViewPostRunnable(view, 3))
  }
}
