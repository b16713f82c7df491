/*
 * Builds a connected outgoing call from the app's start and exercises cold transfer, warm
 * transfer, forward to a queue or call flow, and park, checking both the call screen and the
 * backend's call and transfer records. Each test begins with connectedCall, which returns the call
 * screen and the backend's id for the call. Transfer and park outcomes arrive only when the test
 * delivers, through push, the data the backend returns from answerTransfer or callPush. The usual
 * order is therefore: act in the UI, wait for the backend record, push, then wait for the screen.
 * waitFor advances the main looper in 16 ms steps, so lists get laid out and posted work runs
 * between checks.
 */
package com.dorvalin.freshcaller.calls

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.backend.model.Call as BackendCall
import com.twilio.voice.Call
import com.dorvalin.freshcaller.notification.messages.PushNotificationReceiverService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import standin.backend.Backend
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice
import com.dorvalin.freshcaller.util.views.SelectableImageButton
import unnamed.AvailableAgentsSheet
import unnamed.QueueTransferBottomSheet
import unnamed.TransferActionsBottomSheet
import unnamed.TransferWaitingBottomSheet

/** Transfer and park of a connected call, from the app's start, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class TransferTest {

    @Test
    fun aColdTransferHandsTheCallToAnAvailableAgent() {
        // callId is the backend's id for the call, taken from the connected voice leg, and is the
        // key for transfers and callRecord.
        val (callScreen, callId) = connectedCall()
        val options = transferOptions(callScreen)
        // The option order is 0 Transfer, 1 Warm transfer, 2 Forward to queue; pick and transferTo
        // use these indices.
        assertEquals(listOf(listOf("Transfer"), listOf("Warm transfer"), listOf("Forward to queue")), rows(options))
        pick(options, 0)
        // The agent sheet lives in the activity's fragment manager, while the waiting and queue
        // sheets live under CallFragment's children.
        val agents = waitFor("the agent list") { callScreen.supportFragmentManager.findFragmentByTag(AvailableAgentsSheet.TAG)?.takeIf { it.view != null } }
        val agentList = agents.requireView().findViewById<RecyclerView>(R.id.availableAgentsListView)
        // The available agents and teams: not the agent on the call, not an agent who is offline.
        assertEquals(listOf(listOf("Liam Chen"), listOf("Billing team (1 available)")), agentRows(agents))
        // The search narrows the list (its first settled text, the empty one, is not a search).
        Thread.sleep(300)
        // Idling after the wall-clock sleep runs whatever the empty text posted, so "liam" is the
        // first text taken as a search.
        idle()
        agents.requireView().findViewById<TextView>(R.id.searchAvailableAgentView).text = "liam"
        // The wait ends only once the filtered list has laid out a single row.
        waitFor("the found agent") { agentList.takeIf { it.childCount == 1 } }
        assertEquals(listOf(listOf("Liam Chen")), rows(agentList))
        agentList.getChildAt(0).performClick()

        // The backend rings the agent with the call; the call screen waits for the answer.
        waitFor("the transfer") { Backend.use { it.transfers(callId) }.singleOrNull()?.takeIf { it.type == BackendCall.CallType.COLD_TRANSFER_RINGING } }
        // The single transfer record carries the picked agent's id.
        assertEquals("102", Backend.use { it.transfers(callId) }.single().agentId)
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        // The waiting sheet is a child of CallFragment, and being added is enough here because its
        // views are not read.
        waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.isAdded } }
        assertEquals("Liam Chen", callScreen.text(R.id.transferInfoText))
        // Picking an agent removes the agent sheet from the activity.
        assertEquals(null, callScreen.supportFragmentManager.findFragmentByTag(AvailableAgentsSheet.TAG))

        // The agent accepts: the backend's push ends the wait.
        push(Backend.use { it.answerTransfer(callId, "accepted") })
        // takeIf on callScreen makes the value non-null only when the waiting sheet has been
        // removed, which ends the wait.
        waitFor("the end of the wait") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }
        assertEquals("Call transferred to Liam Chen", callScreen.text(R.id.transferInfoText))
        // After acceptance, the cold transfer's record moves from COLD_TRANSFER_RINGING to
        // COLD_TRANSFER_IN_PROGRESS.
        assertEquals(BackendCall.CallType.COLD_TRANSFER_IN_PROGRESS, Backend.use { it.transfers(callId) }.single().type)
    }

    @Test
    fun aWarmTransferConsultsTheAgentOnceTheyAccept() {
        val (callScreen, callId) = connectedCall()
        // Option 1 is Warm transfer.
        transferTo(callScreen, 1, "Liam Chen")
        // Unlike a cold transfer, a warm transfer's record is WARM_TRANSFER_IN_PROGRESS while the
        // agent is still being rung.
        waitFor("the warm transfer") { Backend.use { it.transfers(callId) }.singleOrNull()?.takeIf { it.type == BackendCall.CallType.WARM_TRANSFER_IN_PROGRESS } }
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        val waiting = waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.view != null } }
        assertEquals("Warm transfer", waiting.requireView().findViewById<TextView>(R.id.transferCallType).text.toString())

        push(Backend.use { it.answerTransfer(callId, "accepted") })
        waitFor("the end of the wait") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }
        // The text joins the contact name that connectedCall waited for with the agent's name.
        assertEquals("Hank Scorpio is now talking to Liam Chen", callScreen.text(R.id.transferInfoText))
        assertEquals(BackendCall.CallType.WARM_TRANSFER_SUCCESSFUL, Backend.use { it.transfers(callId) }.single().type)
    }

    @Test
    fun aTransferTheAgentRejectsOrCannotTakeLeavesTheCallWithTheAgentWhoMayTransferAgain() {
        val (callScreen, callId) = connectedCall()
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        // Rejected: the call comes back (transfer_resume).
        transferTo(callScreen, 0, "Liam Chen")
        waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.isAdded } }
        // The answer "rejected" ends a cold transfer as COLD_TRANSFER_MISSED.
        push(Backend.use { it.answerTransfer(callId, "rejected") })
        waitFor("the end of the wait") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }
        assertEquals("The transfer failed. You are back on the call.", callScreen.text(R.id.transferInfoText))
        assertEquals(BackendCall.CallType.COLD_TRANSFER_MISSED, Backend.use { it.transfers(callId) }.single().type)

        // Retry: a new warm transfer, for which the agent is unavailable.
        transferTo(callScreen, 1, "Liam Chen")
        // The retry adds a second record at index 1; the missed one stays at index 0.
        waitFor("the second transfer") { Backend.use { it.transfers(callId) }.getOrNull(1)?.takeIf { it.type == BackendCall.CallType.WARM_TRANSFER_IN_PROGRESS } }
        waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.isAdded } }
        // The answer "unavailable" ends the warm transfer as WARM_TRANSFER_FAILED.
        push(Backend.use { it.answerTransfer(callId, "unavailable") })
        waitFor("the end of the wait") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }
        assertEquals("The warm transfer failed. You are back on the call.", callScreen.text(R.id.transferInfoText))
        assertEquals(BackendCall.CallType.WARM_TRANSFER_FAILED, Backend.use { it.transfers(callId) }[1].type)
    }

    @Test
    fun cancellingAWaitingTransferEndsItsLegAndGoesBackToTheCall() {
        val (callScreen, callId) = connectedCall()
        transferTo(callScreen, 0, "Liam Chen")
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        val waiting = waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.view != null } }
        // The test waits until the ringing leg exists on the backend, so that Cancel has a leg to
        // end.
        waitFor("the ringing leg") { Backend.use { it.transfers(callId) }.singleOrNull() }
        waiting.requireView().findViewById<View>(R.id.cancelTransferWaiting).performClick()
        // Cancel marks the single record COLD_TRANSFER_CANCELLED with no push from the backend.
        waitFor("the cancelled leg") { Backend.use { it.transfers(callId) }.single().takeIf { it.type == BackendCall.CallType.COLD_TRANSFER_CANCELLED } }
        waitFor("the end of the wait") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }
        // Back on the call: the transfer options open again.
        assertEquals(3, transferOptions(callScreen).childCount)
    }

    @Test
    fun parkHoldsTheCallOnTheBackendAndUnparkBringsItBack() {
        val (callScreen, callId) = connectedCall()
        // This is the only voice leg so far, kept so it can be checked as dropped after the park.
        val leg = ShadowVoice.calls.single()
        val park = callScreen.findViewById<SelectableImageButton>(R.id.callActionsCallParkButton)
        park.performClick()
        // The backend holds the parked call and drops the agent's leg, then pushes that the call is parked.
        parked(park, callId)
        assertEquals(BackendCall.CallType.OUTGOING_ON_HOLD, Backend.use { it.callRecord(callId).type })
        // The parked call lives on in the backend record even though the agent's voice leg is
        // disconnected.
        assertEquals(Call.State.DISCONNECTED, leg.state)

        // Unpark: the agent's new leg rejoins the parked call; the backend has no other call.
        park.performClick()
        // Unpark first clears the backend's parked flag, and only then does the new leg appear.
        waitFor("the unparked call") { Backend.use { it.callRecord(callId) }.takeIf { !it.parked } }
        // The new leg is the second entry in ShadowVoice.calls; the dropped one stays at index 0.
        val rejoined = waitFor("the new leg") { ShadowVoice.calls.getOrNull(1)?.takeIf { it.state == Call.State.CONNECTED } }
        // The new leg has the parked call's id, so it rejoins that call instead of starting
        // another.
        assertEquals(callId, Shadow.extract<ShadowCall>(rejoined).callId)
        assertEquals(BackendCall.CallType.OUTGOING_IN_PROGRESS, Backend.use { it.callRecord(callId).type })
        // The backend's last outgoing call is still this id, so unparking created no new outgoing
        // record.
        assertEquals(callId, Backend.use { it.lastOutgoingCall().id })
        waitFor("the park button unchecked") { park.takeIf { !it.isChecked && it.isEnabled } }
    }

    @Test
    fun aParkedCallEndsOnTheBackend() {
        val (callScreen, callId) = connectedCall()
        val park = callScreen.findViewById<SelectableImageButton>(R.id.callActionsCallParkButton)
        park.performClick()
        parked(park, callId)
        callScreen.findViewById<View>(R.id.callEndFab).performClick()
        // Ending a parked call completes its record and also clears parked.
        waitFor("the ended call") { Backend.use { it.callRecord(callId) }.takeIf { it.type == BackendCall.CallType.OUTGOING_COMPLETED } }
        assertEquals(false, Backend.use { it.callRecord(callId).parked })
    }

    @Test
    fun aParkTheBackendRefusesAtItsMaximumOffersCancelAndRetry() {
        val (callScreen, callId) = connectedCall()
        val park = callScreen.findViewById<SelectableImageButton>(R.id.callActionsCallParkButton)
        // The backend refuses a park beyond its maximum of parked calls (3).
        Backend.use { server -> listOf("701", "702", "703").forEach { server.callRecord(it).parked = true } }
        park.performClick()
        // null because there is no earlier alert to leave out.
        val refused = failedAlert(null)
        assertEquals("Could not park the call", refused.findViewById<TextView>(R.id.tvTransferFailedAlertTitle)!!.text.toString())
        assertEquals("At most 3 calls can be parked", refused.findViewById<TextView>(R.id.tvTransferFailedAlertDesc)!!.text.toString())
        // Cancel: back on the call, which was not parked.
        refused.findViewById<View>(R.id.queueTransferCancel)!!.performClick()
        // After Cancel the park button returns to unchecked and enabled.
        waitFor("the park button") { park.takeIf { !it.isChecked && it.isEnabled } }
        assertEquals(false, Backend.use { it.callRecord(callId).parked })
        assertEquals(Call.State.CONNECTED, ShadowVoice.calls.single().state)

        // Again, then retry once a parked call has ended: the backend parks the call.
        park.performClick()
        // The first alert is passed as before, so the wait ends only when a second one shows.
        val again = failedAlert(refused)
        // With 703 unparked, two parked calls remain, below 3, so the retry succeeds.
        Backend.use { it.callRecord("703").parked = false }
        again.findViewById<View>(R.id.queueTransferRetry)!!.performClick()
        parked(park, callId)
    }

    /** The park the user asked for, from the backend's hold of the call to its push that the call is parked. */
    private fun parked(park: SelectableImageButton, callId: String) {
        // The backend sets parked before the agent's leg drops; the waits follow that order.
        waitFor("the parked call") { Backend.use { it.callRecord(callId) }.takeIf { it.parked } }
        // last is the agent's current leg: the first leg on a first park, the rejoined one on a
        // later park.
        waitFor("the dropped leg") { ShadowVoice.calls.last().takeIf { it.state == Call.State.DISCONNECTED } }
        // The call screen shows the call being parked before the backend's push comes.
        waitFor("the parking call") { park.takeIf { !it.isChecked } }
        // callPush returns the data map of the backend's "call_parked" push, which push delivers
        // to the app.
        push(Backend.use { it.callPush(callId, "call_parked") })
        waitFor("the park button checked") { park.takeIf { it.isChecked } }
    }

    /**
     * Only showing AlertDialogs that contain the retry button count, and before is left out, so a
     * dismissed or earlier alert never ends the wait.
     */
    private fun failedAlert(before: AlertDialog?): AlertDialog =
        waitFor("the failed alert") { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it !== before && it.isShowing && it.findViewById<View>(R.id.queueTransferRetry) != null } }

    @Test
    fun aQueueTransferForwardsTheCallToAQueueOfTheBackend() {
        val (callScreen, callId) = connectedCall()
        // Option 2 is Forward to queue.
        pick(transferOptions(callScreen), 2)
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        val sheet = waitFor("the queue list") { callFragment.childFragmentManager.findFragmentByTag(QueueTransferBottomSheet.TAG)?.takeIf { it.view != null } }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recentFlowsListView)
        // The backend has three flows, so the wait ends once all three rows are laid out.
        waitFor("the queues") { list.takeIf { it.childCount == 3 } }
        // The backend's flows with the agents online in each queue.
        assertEquals(listOf(listOf("Support queue", "2 agents available"), listOf("Billing queue", "1 agent available"), listOf("Main menu", "IVR")), rows(list))
        list.getChildAt(0).performClick()

        // The wait ends once the backend holds exactly one transfer record; that record is then
        // read.
        waitFor("the transfer") { Backend.use { it.transfers(callId) }.singleOrNull() }
        val leg = Backend.use { it.transfers(callId) }.single()
        assertEquals(BackendCall.CallType.QUEUE_TRANSFER_QUEUED, leg.type)
        // Row 0, Support queue, is the flow with id 401.
        assertEquals(401, leg.flowId)
        waitFor("the waiting sheet") { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG)?.takeIf { it.view != null } }
        // Once forwarded, the queue sheet is removed and the waiting sheet takes its place.
        assertEquals(null, callFragment.childFragmentManager.findFragmentByTag(QueueTransferBottomSheet.TAG))
    }

    @Test
    fun aTransferToACallFlowHandsTheCallToTheFlow() {
        val (callScreen, callId) = connectedCall()
        val list = flowList(callScreen)
        // Row 2 is Main menu, the IVR flow, with id 403.
        list.getChildAt(2).performClick()
        val leg = waitFor("the transfer") { Backend.use { it.transfers(callId) }.singleOrNull() }
        assertEquals(403, leg.flowId)
        // A forward to an IVR flow is recorded as QUEUE_TRANSFER_IN_PROGRESS, where a queue is
        // QUEUE_TRANSFER_QUEUED.
        assertEquals(BackendCall.CallType.QUEUE_TRANSFER_IN_PROGRESS, leg.type)
    }

    @Test
    fun aForwardTheBackendRefusesOffersCancelWhichGoesBackToTheCallAndRetryWhichOpensTheQueuesAgain() {
        val (callScreen, callId) = connectedCall()
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        // null because no alert has been shown yet in this test.
        val cancel = refusedForward(callScreen, null)
        // The alert names the billing queue because refusedForward clicks row 1.
        assertEquals("Could not forward the call to Billing queue.", cancel.findViewById<TextView>(R.id.tvTransferFailedAlertDesc)!!.text.toString())
        cancel.findViewById<View>(R.id.queueTransferCancel)!!.performClick()
        waitFor("the call") { callScreen.takeIf { callFragment.childFragmentManager.findFragmentByTag(TransferWaitingBottomSheet.TAG) == null } }

        // Back on the call, a second forward; retry opens the queue list again, and this time the backend takes the call.
        refusedForward(callScreen, cancel).findViewById<View>(R.id.queueTransferRetry)!!.performClick()
        val sheet = waitFor("the queue list") { callFragment.childFragmentManager.findFragmentByTag(QueueTransferBottomSheet.TAG)?.takeIf { it.view != null } }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recentFlowsListView)
        // Row 1 is Billing queue; the backend is reachable again, so the forward is recorded with
        // flowId 402.
        waitFor("the queues") { list.takeIf { it.childCount == 3 } }.getChildAt(1).performClick()
        assertEquals(402, waitFor("the transfer") { Backend.use { it.transfers(callId) }.singleOrNull() }.flowId)
    }

    /** A forward to the billing queue while the backend can't be reached: the alert it leaves (not [before]). */
    private fun refusedForward(callScreen: FragmentActivity, before: AlertDialog?): AlertDialog {
        val list = flowList(callScreen)
        // unreachable is set only around the click and cleared again once the alert shows, so a
        // later retry reaches the backend.
        Backend.current.unreachable = true
        list.getChildAt(1).performClick()
        val alert = failedAlert(before)
        Backend.current.unreachable = false
        return alert
    }

    // -- a connected call and the transfer sheets

    /** The transfer options' queue forward: its list of the backend's call flows. */
    private fun flowList(callScreen: FragmentActivity): RecyclerView {
        pick(transferOptions(callScreen), 2)
        // The queue sheet is found under CallFragment's children, not the activity's fragments.
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        val sheet = waitFor("the queue list") { callFragment.childFragmentManager.findFragmentByTag(QueueTransferBottomSheet.TAG)?.takeIf { it.view != null } }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recentFlowsListView)
        // The list is returned only once all three flows are laid out, so callers can click rows
        // by index.
        return waitFor("the queues") { list.takeIf { it.childCount == 3 } }
    }

    private fun connectedCall(): Pair<FragmentActivity, String> {
        home()
        callIntent("tel:+14155550142")
        val callScreen = callScreen()
        // The newest voice leg in CONNECTED state is the call just placed.
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        // Waiting for the contact name makes sure it is loaded before the transfer texts that
        // include it are checked.
        waitFor("the contact's name") { callScreen.text(R.id.userName).takeIf { it == "Hank Scorpio" } }
        // The first value is the call screen; the second is the backend id read from the voice
        // leg.
        return callScreen to Shadow.extract<ShadowCall>(leg).callId!!
    }

    private fun transferOptions(callScreen: FragmentActivity): RecyclerView {
        // Each call reopens the transfer options sheet from the call screen's transfer button.
        callScreen.findViewById<View>(R.id.callActionsTransferButton).performClick()
        val options = waitFor("the transfer options") { callScreen.supportFragmentManager.findFragmentByTag(TransferActionsBottomSheet.TAG)?.takeIf { it.view != null } }
        val list = options.requireView().findViewById<RecyclerView>(R.id.transferOptionsListView)
        // The list is returned once it has laid out at least one row.
        return waitFor("the options") { list.takeIf { it.childCount > 0 } }
    }

    /** Transfer option [option], then the agent [name] from the available agents. */
    private fun transferTo(callScreen: FragmentActivity, option: Int, name: String) {
        pick(transferOptions(callScreen), option)
        val agents = waitFor("the agent list") { callScreen.supportFragmentManager.findFragmentByTag(AvailableAgentsSheet.TAG)?.takeIf { it.view != null } }
        // name must be one of the listed rows; otherwise indexOf gives -1 and there is no child to
        // click.
        val row = agentRows(agents).indexOf(listOf(name))
        agents.requireView().findViewById<RecyclerView>(R.id.availableAgentsListView).getChildAt(row).performClick()
        // Idling lets the click's work run before the caller goes on to wait on the backend.
        idle()
    }

    /**
     * The agents the sheet lists. The sheet leaves its loading view on a layout pass that finds the list filled; on a
     * device the loading animation keeps laying out, here a pass is run while waiting.
     */
    private fun agentRows(agents: androidx.fragment.app.Fragment): List<List<String>> {
        val list = agents.requireView().findViewById<RecyclerView>(R.id.availableAgentsListView)
        // Each try runs a global layout pass before checking; two rows means the available agent
        // and the team.
        waitFor("the available agents") { agents.requireView().viewTreeObserver.dispatchOnGlobalLayout(); list.takeIf { it.isShown && it.childCount == 2 } }
        return rows(list)
    }

    /** Play services hands the app a push of the backend. */
    private fun push(data: Map<String, String>) {
        // The sender is the app's package followed by "@fcm.googleapis.com", the form that
        // Firebase Cloud Messaging addresses use.
        val message = RemoteMessage.Builder("${RuntimeEnvironment.getApplication().packageName}@fcm.googleapis.com").setData(data).build()
        // Each push gets a newly created service, and onMessageReceived is called directly.
        Robolectric.buildService(PushNotificationReceiverService::class.java).create().get().onMessageReceived(message)
        // Idling runs the work the push posted to the main thread before the test checks the
        // screen.
        idle()
    }

    private fun pick(list: RecyclerView, position: Int) {
        // The wait ends once the row at that adapter position is bound, and then its item view is
        // clicked.
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        idle()
    }

    /**
     * Only laid-out children are read, so rows past the visible ones are not included.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    // -- the app, from its start with the session a login left --

    /** Waits for [value], letting the main looper's clock run a frame at a time so lists lay out what they were handed. */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        // Worked example: 500 tries of 16 ms give up to 8 seconds of looper time, plus 10 ms of
        // real sleep per try for other threads.
        repeat(500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); value()?.let { return it }; Thread.sleep(10) }
        // When every try gives null, the test fails with "no " followed by the description of what
        // was awaited.
        throw AssertionError("no $what")
    }
}
