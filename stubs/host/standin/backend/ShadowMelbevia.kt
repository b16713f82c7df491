/*
 * Stands in for the native (Go) side of melbevia.Melbevia under Robolectric: the gomobile-built
 * library is not served, so every native method of Melbevia is shadowed here and handed to the
 * BackendServer of the running app (Backend.current). src/test/resources/robolectric.properties
 * instruments the package melbevia and registers this shadow.
 *
 * Answers come back on the calling thread, before the Melbevia call returns: a result as
 * X.ADAPTER.encode(x) to the ByteResponder, a refusal as the encoded model Error to the
 * ErrorResponder (what ResponseCallbacks.errorCallback decodes and GoException.toThrowable maps).
 */
package standin.backend

import com.dorvalin.freshcaller.backend.model.Error
import com.squareup.wire.Message
import melbevia.ByteResponder
import melbevia.ErrorResponder
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.TempDirectory
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** The server of the running app: made afresh from the seed for each Robolectric test. */
object Backend {
    private var server: BackendServer? = null
    private var owner: TempDirectory? = null

    @JvmStatic
    val current: BackendServer
        @Synchronized get() {
            // Robolectric sets a new temp directory for every test, so each test starts from the seed.
            val test = RuntimeEnvironment.getTempDirectory()
            if (server == null || test !== owner) {
                server = BackendServer.fromSeed()
                owner = test
            }
            return server!!
        }

    /** Runs one request against the server, one request at a time. */
    fun <T> use(request: (BackendServer) -> T): T {
        val s = current
        return synchronized(s) { request(s) }
    }
}

// Named by string so that this compiles whether or not the build holds melbevia.Melbevia yet.
@Implements(className = "melbevia.Melbevia", isInAndroidSdk = false)
class ShadowMelbevia {
    companion object {
        /** The Go runtime's set-up; nothing to set up here. */
        @JvmStatic @Implementation fun _init() {}

        @JvmStatic @Implementation
        fun setupBackendAPI(baseUrl: String?, domain: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.setupBackendAPI(baseUrl, domain) }
        @JvmStatic @Implementation
        fun setupGoClient(config: String?, option: Int) =
            Backend.use { it.setupGoClient(config, option) }
        @JvmStatic @Implementation
        fun setAuthToken(authToken: String?) =
            Backend.use { it.setAuthToken(authToken) }
        @JvmStatic @Implementation
        fun getSignUpApp(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getSignUpApp() }
        @JvmStatic @Implementation
        fun validateDomain(domain: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.validateDomain(domain) }
        @JvmStatic @Implementation
        fun getDomainUrl(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getDomainUrl() }
        @JvmStatic @Implementation
        fun getAccountDetails(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAccountDetails() }
        @JvmStatic @Implementation
        fun getCloudType(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getCloudType() }
        @JvmStatic @Implementation
        fun submitFeedback(feedback: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.submitFeedback(feedback) }
        @JvmStatic @Implementation
        fun getHeapProperties(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getHeapProperties() }
        @JvmStatic @Implementation
        fun getLogoutUri(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getLogoutUri() }
        @JvmStatic @Implementation
        fun doLogout(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.doLogout() }
        @JvmStatic @Implementation
        fun resetACW(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.resetACW() }
        @JvmStatic @Implementation
        fun filterCallLogs(filter: ByteArray?, page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.filterCallLogs(filter, page) }
        @JvmStatic @Implementation
        fun getRecentCallsForContact(contactId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getRecentCallsForContact(contactId) }
        @JvmStatic @Implementation
        fun getRecentCalls(page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getRecentCalls(page) }
        @JvmStatic @Implementation
        fun getOugoingCallInfo(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getOugoingCallInfo(callId) }
        @JvmStatic @Implementation
        fun searchCallLogsWithContact(contactId: String?, page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.searchCallLogsWithContact(contactId, page) }
        @JvmStatic @Implementation
        fun getAllCalls(page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAllCalls(page) }
        @JvmStatic @Implementation
        fun getCallSummary(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getCallSummary(callId) }
        @JvmStatic @Implementation
        fun getRecentFlows(filter: String?, page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getRecentFlows(filter, page) }
        @JvmStatic @Implementation
        fun pauseRecording(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.pauseRecording(callId) }
        @JvmStatic @Implementation
        fun resumeRecording(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.resumeRecording(callId) }
        @JvmStatic @Implementation
        fun startRecording(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.startRecording(callId) }
        @JvmStatic @Implementation
        fun doLogin(credentials: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.doLogin(credentials) }
        @JvmStatic @Implementation
        fun doPostLoginWork(accountId: String?, token: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.doPostLoginWork(accountId, token) }
        @JvmStatic @Implementation
        fun getDeviceAttestationKeys(deviceId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getDeviceAttestationKeys(deviceId) }
        @JvmStatic @Implementation
        fun validateAttestation(attestation: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.validateAttestation(attestation) }
        @JvmStatic @Implementation
        fun getIrisIdentifiers(deviceType: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getIrisIdentifiers(deviceType) }
        @JvmStatic @Implementation
        fun irisRegisterDevice(deviceToken: String?, deviceType: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.irisRegisterDevice(deviceToken, deviceType) }
        @JvmStatic @Implementation
        fun irisRegisterDeviceReturningPipeId(deviceToken: String?, deviceType: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.irisRegisterDeviceReturningPipeId(deviceToken, deviceType) }
        @JvmStatic @Implementation
        fun irisUnregisterDeviceWithIdentifiers(userId: String?, pipeId: String?, deviceToken: String?, deviceType: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.irisUnregisterDeviceWithIdentifiers(userId, pipeId, deviceToken, deviceType) }
        @JvmStatic @Implementation
        fun irisUnregisteDeviceWithType(deviceType: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.irisUnregisteDeviceWithType(deviceType) }
        @JvmStatic @Implementation
        fun irisUnregisteDevice(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.irisUnregisteDevice() }
        @JvmStatic @Implementation
        fun setDefaultNumber(numberId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.setDefaultNumber(numberId) }
        @JvmStatic @Implementation
        fun isCallParkingAvailable(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.isCallParkingAvailable() }
        @JvmStatic @Implementation
        fun getCallWithSid(callSid: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getCallWithSid(callSid) }
        @JvmStatic @Implementation
        fun initiateTransfer(callId: String?, transferRequest: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.initiateTransfer(callId, transferRequest) }
        @JvmStatic @Implementation
        fun initiateWarmTransfer(callId: String?, transferRequest: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.initiateWarmTransfer(callId, transferRequest) }
        @JvmStatic @Implementation
        fun cancelWarmTransfer(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.cancelWarmTransfer(callId) }
        @JvmStatic @Implementation
        fun cancelTransfer(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.cancelTransfer(callId) }
        @JvmStatic @Implementation
        fun initiateQueueTransfer(callId: String?, queueId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.initiateQueueTransfer(callId, queueId) }
        @JvmStatic @Implementation
        fun ignoreIncomingCall(call: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.ignoreIncomingCall(call) }
        @JvmStatic @Implementation
        fun unansweredIncomingCall(call: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.unansweredIncomingCall(call) }
        @JvmStatic @Implementation
        fun getSession(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getSession() }
        @JvmStatic @Implementation
        fun getAgent(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAgent() }
        @JvmStatic @Implementation
        fun availableAgents(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.availableAgents() }
        @JvmStatic @Implementation
        fun hasFeatureEnabled(feature: String?, scope: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.hasFeatureEnabled(feature, scope) }
        @JvmStatic @Implementation
        fun getAllIntegrations(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAllIntegrations() }
        @JvmStatic @Implementation
        fun getIntegration(integrationId: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getIntegration(integrationId) }
        @JvmStatic @Implementation
        fun isFreshdeskIntegrated(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.isFreshdeskIntegrated() }
        @JvmStatic @Implementation
        fun hasFeature(feature: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.hasFeature(feature) }
        @JvmStatic @Implementation
        fun getMyCalls(page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getMyCalls(page) }
        @JvmStatic @Implementation
        fun getUser(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getUser() }
        @JvmStatic @Implementation
        fun getNumbers(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getNumbers() }
        @JvmStatic @Implementation
        fun holdNumber(numberId: String?, hold: Boolean, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.holdNumber(numberId, hold) }
        @JvmStatic @Implementation
        fun getAccessToken(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAccessToken() }
        @JvmStatic @Implementation
        fun fetchNotes(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.fetchNotes(callId) }
        @JvmStatic @Implementation
        fun updateNotes(callId: String?, notes: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.updateNotes(callId, notes) }
        @JvmStatic @Implementation
        fun triggerAfterCallWork(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.triggerAfterCallWork() }
        @JvmStatic @Implementation
        fun postLogs(logs: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.postLogs(logs) }
        @JvmStatic @Implementation
        fun createTicket(callId: String?, ticket: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.createTicket(callId, ticket) }
        @JvmStatic @Implementation
        fun getCompanies(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getCompanies() }
        @JvmStatic @Implementation
        fun searchCompanies(query: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.searchCompanies(query) }
        @JvmStatic @Implementation
        fun createOrUpdateCompany(company: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.createOrUpdateCompany(company) }
        @JvmStatic @Implementation
        fun searchContacts(query: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.searchContacts(query) }
        @JvmStatic @Implementation
        fun searchContactsNew(query: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.searchContactsNew(query) }
        @JvmStatic @Implementation
        fun getContacts(page: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getContacts(page) }
        @JvmStatic @Implementation
        fun searchContactObjects(query: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.searchContactObjects(query) }
        @JvmStatic @Implementation
        fun deleteContact(contactId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.deleteContact(contactId) }
        @JvmStatic @Implementation
        fun getContact(contactId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getContact(contactId) }
        @JvmStatic @Implementation
        fun getMCRContact(contactId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getMCRContact(contactId) }
        @JvmStatic @Implementation
        fun createOrUpdateContact(contact: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.createOrUpdateContact(contact) }
        @JvmStatic @Implementation
        fun getBundleInfo(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getBundleInfo() }
        @JvmStatic @Implementation
        fun lastOutgoingCall(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.lastOutgoingCall() }
        @JvmStatic @Implementation
        fun getMaxParkedCalls(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getMaxParkedCalls() }
        @JvmStatic @Implementation
        fun getAccountFeatures(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.getAccountFeatures() }
        @JvmStatic @Implementation
        fun isBundleProduct(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.isBundleProduct() }
        @JvmStatic @Implementation
        fun putAgentStatus(status: Int, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.putAgentStatus(status) }
        @JvmStatic @Implementation
        fun putAgentHeartbeatStatus(responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.putAgentHeartbeatStatus() }
        @JvmStatic @Implementation
        fun parkCall(callId: String?, parkRequest: ByteArray?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { server ->
                // The parked call's customer is held on the backend; the agent's voice leg to it ends.
                server.parkCall(callId, parkRequest).also {
                    ShadowVoice.calls.map { Shadow.extract<ShadowCall>(it) }.filter { it.callId == callId }.forEach { it.hangUpFarEnd() }
                }
            }
        @JvmStatic @Implementation
        fun unParkCall(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.unParkCall(callId) }
        @JvmStatic @Implementation
        fun disconnectParkedCall(callId: String?, responder: ByteResponder?, errorResponder: ErrorResponder?) =
            answer(responder, errorResponder) { it.disconnectParkedCall(callId) }

        /** Answers after the server's lock is released, so a responder may call Melbevia again. */
        private fun answer(responder: ByteResponder?, errorResponder: ErrorResponder?, request: (BackendServer) -> Message<*, *>) {
            if (Backend.current.unreachable) {
                errorResponder?.error(Error.ADAPTER.encode(Error("dial tcp: network is unreachable", Error.ErrorType.UNKNOWN_ERROR)))
                return
            }
            val result = try {
                Backend.use(request)
            } catch (e: BackendError) {
                errorResponder?.error(Error.ADAPTER.encode(Error(e.message, e.type)))
                return
            } catch (e: RuntimeException) {
                // As the Go library would, a fault of the stand-in reaches the app as an error, not a throw.
                errorResponder?.error(Error.ADAPTER.encode(Error(e.toString(), Error.ErrorType.UNKNOWN_ERROR)))
                return
            }
            responder?.bytes(result.encode())  // the same bytes as X.ADAPTER.encode(result)
        }
    }
}
