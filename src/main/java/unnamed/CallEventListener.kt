/*
 * A CallJob that also receives each CallJobMessage through onEvent.
 */
package unnamed

interface CallEventListener : CallJob {
    fun onEvent(callJobMessage: CallJobMessage);
}
