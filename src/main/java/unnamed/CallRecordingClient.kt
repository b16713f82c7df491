package unnamed

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager

/** A screen whose call-recording playback goes through one connection manager. */
interface CallRecordingClient {
    /** The activity that hosts recording playback; its sheets reach the manager through it. */
    interface Host {
        val callRecordingConnectionManager: CallRecordingConnectionManager
    }
}
