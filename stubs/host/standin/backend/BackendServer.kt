/*
 * Stands in for the server behind melbevia.Melbevia: the Go client library and the contact-centre
 * backend it talks to, neither of which can be had. ShadowMelbevia hands every Melbevia request to
 * the BackendServer of the running app (Backend.current); it keeps real state, starting from
 * stubs/host/standin/backend/seed.json, and answers each request with the Wire message of
 * com.dorvalin.freshcaller.backend.model that the app decodes, or fails it with a BackendError that
 * ShadowMelbevia sends as an encoded model Error.
 *
 * Rules (the README names this file):
 * - Tokens: a call is authorised while the token last given by setAuthToken or setupBackendAPI is
 *   valid: listed in the seed (account.tokens) or issued here (doLogin, issueToken), and not revoked
 *   by doLogout or expireSession. Otherwise it fails with SESSION_EXPIRED. Not authorised: client
 *   setup, setAuthToken, validateDomain, getSignUpApp, getCloudType, getDomainUrl, setupBackendAPI,
 *   doLogin, getLogoutUri, doLogout and the three iris unregister calls.
 * - setupBackendAPI(a, b): an argument naming the seed's domain (host, URL, or its first label)
 *   selects the account; any other non-blank argument is taken as the auth token (the app passes
 *   (token, orgUrl), Melbevia names them (baseUrl, domain); both orders work).
 * - Attestation: getDeviceAttestationKeys answers apiKey = the seed's account.attestationKey and a
 *   fresh requestNonce. validateAttestation(jws) answers secure = true only for a JWS whose third
 *   part is base64url(HMAC-SHA256(apiKey, part1 + "." + part2)), whose payload (JSON, base64url)
 *   holds "nonce" (an unused nonce issued here, as given or Base64 of its UTF-8 bytes) and
 *   "ctsProfileMatch": true and "basicIntegrity": true, and while the device is not marked
 *   compromised (seed account.deviceCompromised, or the deviceCompromised property).
 *   attestationJws builds such a JWS.
 * - Errors: LOGIC_ERROR for requests the state refuses (unknown id, bad state), SESSION_EXPIRED as
 *   above, DEFAULT for "nothing there" (lastOutgoingCall with no outgoing call).
 * - Lists are paged 20 a page, pages counted from 1 (a page below 1 reads as 1), newest call first.
 * - Voice: getAccessToken and getOugoingCallInfo issue voice access tokens; the voice stand-in (standin.twilio)
 *   connects with one through connectVoice, then answerCall when its call connects and endCall when it ends, and
 *   keeps the leg's mute, hold and DTMF digits on the call's record (callRecord).
 */
package standin.backend

import com.dorvalin.freshcaller.backend.model.Account
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.AttestationRequisite
import com.dorvalin.freshcaller.backend.model.AttestationResult
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.AvailableAgents
import com.dorvalin.freshcaller.backend.model.BundleInfo
import com.dorvalin.freshcaller.backend.model.BuildType
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.backend.model.Calls
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Company
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.ContactNumber
import com.dorvalin.freshcaller.backend.model.Contacts
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import com.dorvalin.freshcaller.backend.model.CreateTicketResponse
import com.dorvalin.freshcaller.backend.model.Error.ErrorType
import com.dorvalin.freshcaller.backend.model.Feedback
import com.dorvalin.freshcaller.backend.model.GetAccountDetailsResponse
import com.dorvalin.freshcaller.backend.model.GetDomainResponse
import com.dorvalin.freshcaller.backend.model.HeapProperties
import com.dorvalin.freshcaller.backend.model.IgnoreCalls
import com.dorvalin.freshcaller.backend.model.Integration
import com.dorvalin.freshcaller.backend.model.Integrations
import com.dorvalin.freshcaller.backend.model.IrisIdentifierAndPipeIdresponse
import com.dorvalin.freshcaller.backend.model.Log
import com.dorvalin.freshcaller.backend.model.LoginForm
import com.dorvalin.freshcaller.backend.model.LoginResponse
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.Logs
import com.dorvalin.freshcaller.backend.model.MaxParkedCalls
import com.dorvalin.freshcaller.backend.model.Note
import com.dorvalin.freshcaller.backend.model.Numbers
import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.RecentCallFlows
import com.dorvalin.freshcaller.backend.model.Role
import com.dorvalin.freshcaller.backend.model.SignUpAppResponse
import com.dorvalin.freshcaller.backend.model.StringResponse
import com.dorvalin.freshcaller.backend.model.SubmitFeedbackResponse
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.backend.model.TokenResponse
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse
import com.dorvalin.freshcaller.backend.model.User
import com.squareup.wire.ProtoAdapter
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import com.dorvalin.freshcaller.backend.model.Number as PhoneNumber

/** A refused request; ShadowMelbevia answers it through the ErrorResponder as Error(message, type). */
class BackendError(val type: ErrorType, message: String) : Exception(message)

class BackendServer(seed: JSONObject) {

    class AgentRec(val id: String, val name: String, val email: String, val password: String,
                   val role: Role.Name, var status: Agent.AvailabilityStatus) {
        var lastHeartbeat: String? = null
    }

    class TeamRec(val id: Int, val name: String, val agentIds: List<String>)

    class FlowRec(val id: Int, val name: String, val type: CallFlow.Type, val agentIds: List<String>)

    enum class Recording { NONE, ON, PAUSED }

    class CallRec(val id: String, val sid: String, var type: Call.CallType, val number: String,
                  val numberId: String?, val agentId: String?, val flowId: Int?, val parentId: String?,
                  val time: Long) {
        var teamName: String? = null
        var answeredAt: Long? = null
        var duration = 0
        var transferredAt: Int? = null
        var notes: String? = null
        var recording = Recording.NONE
        var recordingUrl: String? = null
        var parked = false
        /** Parking dropped the agent's voice leg; the agent's next connect to the call (its unpark) rejoins it. */
        var agentLegDropped = false
        val tickets = mutableListOf<String>()
        // The agent's voice leg as the voice stand-in (standin.twilio) reports it.
        var muted = false
        var held = false
        var digits = ""
    }

    class Ticket(val id: String, val callId: String, val form: CreateTicketForm)

    /** A push registration of this one device; the two strings are kept in the order given. */
    class Device(val first: String, val second: String, val pipeId: String)

    private val account = seed.getJSONObject("account")
    private val accountId = account.getString("id")
    private val domain = account.getString("domain").lowercase()
    private val domainUrl = "https://$domain"
    private val features = account.optJSONArray("features").strings().toSet()
    private val bundle = account.optJSONObject("bundle") ?: JSONObject()
    private val integrations = account.optJSONArray("integrations").objects().map {
        Integration(it.getString("id"), Integration.Type.valueOf(it.getString("type")), it.optString("domain"))
    }
    private val attestationKey = account.getString("attestationKey")

    private val agents = seed.getJSONArray("agents").objects().map {
        AgentRec(it.getString("id"), it.getString("name"), it.getString("email"), it.optString("password"),
            Role.Name.valueOf(it.optString("role", "AGENT")),
            Agent.AvailabilityStatus.valueOf(it.optString("status", "OFFLINE")))
    }
    private val teams = seed.optJSONArray("teams").objects().map {
        TeamRec(it.getInt("id"), it.getString("name"), it.optJSONArray("agentIds").strings())
    }
    private val flows = seed.optJSONArray("callFlows").objects().map {
        FlowRec(it.getInt("id"), it.getString("name"), CallFlow.Type.valueOf(it.getString("type")),
            it.optJSONArray("agentIds").strings())
    }
    private val numbers = seed.getJSONArray("numbers").objects().map {
        PhoneNumber.Builder().id(it.getString("id")).name(it.optString("name")).number(it.getString("number"))
            .display_number(it.optString("display_number", it.getString("number")))
            .country(it.optString("country")).region(it.optString("region"))
            .record_type(PhoneNumber.RecordType.valueOf(it.optString("record_type", "DO_NOT_RECORD")))
            .build()
    }
    private var defaultNumberId: String? =
        seed.getJSONArray("numbers").objects().firstOrNull { it.optBoolean("default") }?.getString("id")

    private val companies = linkedMapOf<String, Company>()
    private val contacts = linkedMapOf<String, Contact>()
    private val calls = mutableListOf<CallRec>()
    private val tokens = mutableMapOf<String, String>()   // token -> agent id
    private val nonces = mutableSetOf<String>()
    /** The push registrations of this device (irisRegisterDevice), in the order made; open to the host and to tests. */
    val devices = mutableListOf<Device>()
    private val voiceTokens = mutableMapOf<String, String?>()   // voice access token -> its outgoing call's id, if any
    private val random = SecureRandom()
    private var lastId = 9000

    /** What the app sent that nothing reads back through Melbevia; open to the host and to tests. */
    val feedback = mutableListOf<Feedback>()
    val logs = mutableListOf<Log>()
    val tickets = mutableListOf<Ticket>()
    /** The pushes the backend sent this device that Play services has not handed the app yet; the host and tests deliver them. */
    val pushes = mutableListOf<Map<String, String>>()

    var goClientDir: String? = null
        private set
    var buildType: BuildType? = null
        private set
    private var token: String? = null
    /** Whether a domain was chosen; like the Go client, kept in its files (goClientDir) across starts of the app. */
    private var domainChosen = false
        get() = field || goClientDir?.let { File(it, "domain_chosen").exists() } == true
        set(value) {
            field = value
            goClientDir?.let { File(it).mkdirs(); File(it, "domain_chosen").createNewFile() }
        }

    /** When true, the server can't be reached: ShadowMelbevia fails every request as the Go client does with no connection. */
    @Volatile
    var unreachable = false

    /** When each agent last sent a heartbeat (putAgentHeartbeatStatus), by agent name; open to the host and to tests. */
    @Synchronized
    fun heartbeats(): Map<String, String> = agents.mapNotNull { agent -> agent.lastHeartbeat?.let { agent.name to it } }.toMap()

    /** When true, validateAttestation answers secure = false whatever the JWS. */
    @Volatile
    var deviceCompromised = account.optBoolean("deviceCompromised")

    init {
        seed.optJSONArray("companies").objects().forEach { companies[it.getString("id")] = Company(it.getString("id"), it.getString("name")) }
        seed.optJSONArray("contacts").objects().forEach {
            val numbers = it.optJSONArray("numbers").objects().map { n ->
                ContactNumber(n.getString("id"), n.getString("number"), n.optString("label").ifEmpty { null })
            }
            contacts[it.getString("id")] = Contact(it.getString("id"), it.getString("name"),
                it.optString("email").ifEmpty { null }, it.optString("company").ifEmpty { null }, numbers, it.optBoolean("isMCR"))
        }
        seed.optJSONArray("calls").objects().forEach {
            val rec = CallRec(it.getString("id"), newSid(), Call.CallType.valueOf(it.getString("type")), it.getString("number"),
                it.optString("numberId").ifEmpty { null }, it.optString("agentId").ifEmpty { null },
                if (it.has("flowId")) it.getInt("flowId") else null, it.optString("parentId").ifEmpty { null },
                parseTime(it.getString("time")))
            rec.duration = it.optInt("duration")
            if (it.has("transferredAt")) rec.transferredAt = it.getInt("transferredAt")
            rec.notes = it.optString("notes").ifEmpty { null }
            if (it.optBoolean("recording")) rec.recordingUrl = recordingUrl(rec.id)
            calls += rec
        }
        account.optJSONObject("tokens")?.let { t -> t.keys().forEach { tokens[it] = t.getString(it) } }
    }

    // ---- the host's side: what the sign-in page, the voice service and the tests do to the server

    /** Ends every session: each authorised call answers SESSION_EXPIRED until a new token is set. */
    @Synchronized
    fun expireSession() = tokens.clear()

    /** A new token for the agent with this email or id, as the web sign-in page would issue. */
    @Synchronized
    fun issueToken(agent: String): String {
        val rec = agents.firstOrNull { it.email.equals(agent, true) || it.id == agent } ?: throw logic("No agent $agent")
        return newToken(rec)
    }

    /** A customer calls the default number: a new ringing call for the signed-in agent; returns its id. */
    @Synchronized
    fun incomingCall(from: String): String =
        newCall(Call.CallType.INCOMING_RINGING, from, defaultNumberId, tokens[token], null, null).id

    /**
     * The push the backend sends the agent's phone for a call (Play services hands its data map to the app):
     * one entry, message, a JSON object with notification_type incoming_call and, as a JSON string, extra: the
     * call's notification_type (incoming, cancel, accepted, ...), call_id, user_id (the agent), from, caller_name and
     * contact_id (the caller's contact, else empty), to and to_number_display_name (the number called), flow_name,
     * created_at (ISO 8601, UTC) and ringing_time (seconds the call rings, as text).
     */
    @Synchronized
    fun callPush(callId: String, type: String): Map<String, String> {
        val rec = call(callId)
        val contact = contactFor(rec.number)
        val number = numbers.firstOrNull { it.id == rec.numberId }
        val extra = JSONObject().put("notification_type", type).put("call_id", rec.id).put("user_id", rec.agentId.orEmpty())
            .put("from", rec.number).put("caller_name", contact?.name ?: rec.number).put("contact_id", contact?.id.orEmpty())
            .put("to", number?.number.orEmpty()).put("to_number_display_name", number?.name.orEmpty())
            .put("flow_name", flowName(rec) ?: "null")
            .put("created_at", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(rec.time))
            .put("ringing_time", "30")
        return mapOf("message" to JSONObject().put("notification_type", "incoming_call").put("extra", extra.toString()).toString())
    }

    /** The voice service connected the call (an answered incoming call, or the customer picked up). */
    @Synchronized
    fun answerCall(callId: String) {
        val rec = call(callId)
        if (rejoins(rec)) {
            rec.agentLegDropped = false
            return
        }
        if (!isRinging(rec.type)) throw logic("Call $callId is not ringing")
        rec.moveTo("_IN_PROGRESS")
        rec.answeredAt = System.currentTimeMillis()
    }

    /** The voice service hung the call up: a connected call completes, a ringing one is missed; a parked call stays parked. */
    @Synchronized
    fun endCall(callId: String) = call(callId).let { if (!it.parked) finish(it) }

    @Synchronized
    fun callSid(callId: String): String = call(callId).sid

    /**
     * The voice service takes a connect with a voice access token issued here: the call is the outgoing call the
     * token was issued for (getOugoingCallInfo), else the one params call_id names (the agent's leg of an incoming
     * call, token from getAccessToken). Fails with SESSION_EXPIRED for an unknown token, LOGIC_ERROR for a call
     * that is unknown or no longer ringing. Returns the call's id.
     */
    @Synchronized
    fun connectVoice(accessToken: String?, callId: String?): String {
        if (accessToken !in voiceTokens) throw BackendError(ErrorType.SESSION_EXPIRED, "Invalid access token")
        val rec = call(voiceTokens[accessToken] ?: callId)
        if (!isRinging(rec.type) && !rejoins(rec)) throw logic("Call ${rec.id} is not ringing")
        return rec.id
    }

    /**
     * The agent (or team) a transfer of call [callId] rings answers: accepted, rejected or unavailable. The transfer
     * leg moves on, and the push the backend sends the transferring agent is returned: transfer_accepted,
     * transfer_resume (the call comes back to the agent) or transfer_unavailable; warm_ before each for a warm transfer.
     */
    @Synchronized
    fun answerTransfer(callId: String, outcome: String): Map<String, String> {
        val leg = pendingTransfer(call(callId)) ?: throw logic("No transfer to answer on call $callId")
        val warm = leg.type == Call.CallType.WARM_TRANSFER_IN_PROGRESS
        val type = when (outcome) {
            "accepted" -> "transfer_accepted".also { if (warm) leg.type = Call.CallType.WARM_TRANSFER_SUCCESSFUL else leg.moveTo("_IN_PROGRESS") }
            "rejected" -> "transfer_resume".also { if (warm) leg.type = Call.CallType.WARM_TRANSFER_FAILED else leg.moveTo("_MISSED") }
            "unavailable" -> "transfer_unavailable".also { if (warm) leg.type = Call.CallType.WARM_TRANSFER_FAILED else leg.moveTo("_ABANDONED") }
            else -> throw IllegalArgumentException("No transfer outcome $outcome")
        }
        return callPush(callId, if (warm) "warm_$type" else type)
    }

    /** A call's record, to change (under the server's lock) or to read in a test. */
    @Synchronized
    fun callRecord(callId: String): CallRec = call(callId)

    /** Where call [callId] was handed on: its transfer legs, oldest first. */
    @Synchronized
    fun transfers(callId: String): List<CallRec> = calls.filter { it.parentId == callId }

    // ---- client setup, sign-in, session

    fun setupGoClient(config: String?, option: Int) {
        goClientDir = config
        buildType = BuildType.fromValue(option)
    }

    fun setAuthToken(authToken: String?) {
        token = authToken
    }

    fun getSignUpApp() = SignUpAppResponse(account.optString("signUpApp"))

    fun getCloudType() = StringResponse(account.optString("cloudType"))

    fun validateDomain(domain: String?): Success {
        if (!isOurDomain(domain)) throw logic("Unknown domain: $domain")
        domainChosen = true
        return Success(true)
    }

    fun getDomainUrl(): GetDomainResponse {
        if (!domainChosen) throw logic("No domain chosen")
        return GetDomainResponse(domainUrl)
    }

    fun setupBackendAPI(baseUrl: String?, domain: String?): Success {
        val args = listOfNotNull(baseUrl, domain).filter { it.isNotBlank() }
        if (args.none { isOurDomain(it) }) throw logic("Unknown domain: ${args.joinToString()}")
        args.firstOrNull { !isOurDomain(it) }?.let { token = it }
        domainChosen = true
        user()
        return Success(true)
    }

    fun doLogin(credentials: ByteArray?): LoginResponse {
        val form = decode(LoginForm.ADAPTER, credentials)
        if (!isOurDomain(form.freshcaller_url)) return LoginResponse(null, LoginResponse.LoginResult.UNKNOWN)
        val rec = agents.firstOrNull { it.email.equals(form.email_address, true) && it.password.isNotEmpty() && it.password == form.password }
            ?: return LoginResponse(null, LoginResponse.LoginResult.INAVLID_CREDENTIALS)
        domainChosen = true
        token = newToken(rec)
        return LoginResponse(token, LoginResponse.LoginResult.DEFAULT)
    }

    fun doPostLoginWork(accountId: String?, token: String?): Success {
        user()
        return Success(true)
    }

    fun getSession(): Success {
        user()
        return Success(true)
    }

    fun getLogoutUri() = LogoutResponse("$domainUrl/sessions/freshid_logout?isMobileApp=true", true)

    fun doLogout(): LogoutResponse {
        token?.let { tokens.remove(it) }
        token = null
        return getLogoutUri()
    }

    fun getAccountDetails(): GetAccountDetailsResponse {
        val me = user()
        return GetAccountDetailsResponse(accountId, "agent-${me.id}", "wss://$domain/rts", token)
    }

    // ---- account, features, integrations

    fun getAccountFeatures(): Account {
        user()
        return Account.Builder().id(accountId).features(features.sorted()).build()
    }

    fun hasFeature(feature: String?): Success {
        user()
        return Success(feature in features)
    }

    /** The app passes (category, key), Melbevia names them (feature, scope): either one may name the feature. */
    fun hasFeatureEnabled(feature: String?, scope: String?): Success {
        user()
        return Success(feature in features || scope in features)
    }

    fun getHeapProperties(): HeapProperties {
        val me = user()
        return HeapProperties.Builder().accountId(accountId).accountPlan(account.optString("plan"))
            .bundleId(bundle.optString("id")).bundleName(bundle.optString("name"))
            .cloudType(account.optString("cloudType")).orgDomain(domain).orgId(accountId)
            .orgUserId(me.id).userId(me.id).userRole(me.role.name).build()
    }

    fun getBundleInfo(): BundleInfo {
        user()
        val domains = bundle.optJSONObject("domains") ?: JSONObject()
        return BundleInfo(bundle.optBoolean("isBundleProduct"), domains.keys().asSequence().associateWith { domains.getString(it) })
    }

    fun isBundleProduct(): Success {
        user()
        return Success(bundle.optBoolean("isBundleProduct"))
    }

    fun getAllIntegrations(): Integrations {
        user()
        return Integrations(integrations)
    }

    /** integrationId is the Integration.Type value (1 SUPPORT360, 2 SALES360). */
    fun getIntegration(integrationId: Int): Integration {
        user()
        return integrations.firstOrNull { it.type?.value == integrationId } ?: throw logic("No integration $integrationId")
    }

    fun isFreshdeskIntegrated(): Success {
        user()
        return Success(integrations.any { it.type == Integration.Type.SUPPORT360 })
    }

    fun submitFeedback(bytes: ByteArray?): SubmitFeedbackResponse {
        user()
        feedback += decode(Feedback.ADAPTER, bytes)
        return SubmitFeedbackResponse(true)
    }

    fun postLogs(bytes: ByteArray?): Success {
        user()
        logs += decode(Logs.ADAPTER, bytes).logs
        return Success(true)
    }

    // ---- user, agent status, agents

    fun getUser(): User {
        val me = user()
        return User(me.id, me.name, Role(me.role), agentOf(me))
    }

    fun getAgent(): Agent = agentOf(user())

    fun putAgentStatus(status: Int): Agent {
        val me = user()
        val value = Agent.AvailabilityStatus.fromValue(status)
        if (value == null || value == Agent.AvailabilityStatus.DEFAULT) throw logic("Unknown status $status")
        me.status = value
        return agentOf(me)
    }

    fun putAgentHeartbeatStatus(): Success {
        user().lastHeartbeat = now()
        return Success(true)
    }

    fun triggerAfterCallWork(): Success {
        user().status = Agent.AvailabilityStatus.ACW
        pushes += statusPush()
        return Success(true)
    }

    fun resetACW(): Success {
        val me = user()
        if (me.status == Agent.AvailabilityStatus.ACW) {
            me.status = Agent.AvailabilityStatus.ONLINE
            pushes += statusPush()
        }
        return Success(true)
    }

    /** The push the backend sends the agent's phone when the backend changed the agent's status: a data map whose message has notification_type agent_status. */
    private fun statusPush(): Map<String, String> = mapOf("message" to JSONObject().put("notification_type", "agent_status").toString())

    /** Other agents who are online, then every team with the number of its members online. */
    fun availableAgents(): AvailableAgents {
        val me = user()
        val people = agents.filter { it !== me && it.status == Agent.AvailabilityStatus.ONLINE }
            .map { AvailableAgent(it.id.toInt(), AvailableAgent.AvailableType.AGENT, it.name, 1) }
        val groups = teams.map { AvailableAgent(it.id, AvailableAgent.AvailableType.TEAM, it.name, onlineCount(it.agentIds)) }
        return AvailableAgents(people + groups)
    }

    fun getRecentFlows(filter: String?, page: Int): RecentCallFlows {
        user()
        return RecentCallFlows(flows.filter { it.name.contains(filter.orEmpty().trim(), true) }.page(page).map {
            CallFlow(it.id, it.name, it.type, if (it.type == CallFlow.Type.CALL_QUEUE) "Queue" else "IVR", onlineCount(it.agentIds).toString())
        })
    }

    // ---- numbers

    fun getNumbers(): Numbers {
        user()
        return Numbers(numbers.map { it.newBuilder().is_default(it.id == defaultNumberId).build() })
    }

    fun setDefaultNumber(numberId: String?): Success {
        user()
        if (numbers.none { it.id == numberId }) throw logic("No number $numberId")
        defaultNumberId = numberId
        return Success(true)
    }

    // ---- devices: push registration and attestation

    fun irisRegisterDevice(deviceToken: String?, deviceType: String?): Success {
        register(deviceToken, deviceType)
        return Success(true)
    }

    fun irisRegisterDeviceReturningPipeId(deviceToken: String?, deviceType: String?) =
        irisIdentifiers(register(deviceToken, deviceType))

    fun getIrisIdentifiers(deviceType: String?): IrisIdentifierAndPipeIdresponse {
        user()
        return irisIdentifiers(devices.lastOrNull { deviceType == it.first || deviceType == it.second })
    }

    fun irisUnregisterDeviceWithIdentifiers(userId: String?, pipeId: String?, deviceToken: String?, deviceType: String?): Success {
        devices.removeAll { it.pipeId == pipeId || (deviceToken != null && deviceToken in listOf(it.first, it.second)) }
        return Success(true)
    }

    fun irisUnregisteDeviceWithType(deviceType: String?): Success {
        devices.removeAll { deviceType == it.first || deviceType == it.second }
        return Success(true)
    }

    fun irisUnregisteDevice(): Success {
        devices.clear()
        return Success(true)
    }

    fun getDeviceAttestationKeys(deviceId: String?): AttestationRequisite {
        user()
        val nonce = randomText(24)
        nonces += nonce
        return AttestationRequisite(attestationKey, nonce)
    }

    fun validateAttestation(attestation: String?): AttestationResult {
        user()
        return AttestationResult(checkAttestation(attestation.orEmpty()) && !deviceCompromised)
    }

    // ---- calls

    fun getAllCalls(page: Int): Calls {
        user()
        return callPage(topCalls(), page)
    }

    /** Same list as getAllCalls: the account's calls, newest first. */
    fun getRecentCalls(page: Int) = getAllCalls(page)

    fun getMyCalls(page: Int): Calls {
        val me = user()
        return callPage(topCalls().filter { it.agentId == me.id }, page)
    }

    fun filterCallLogs(filter: ByteArray?, page: Int): Calls {
        user()
        val f = decode(CallFilter.ADAPTER, filter)
        return callPage(topCalls().filter { rec ->
            (f.callTypes.isEmpty() || outcome(rec.type) in f.callTypes) &&
                (f.callDirections.isEmpty() || direction(rec.type) in f.callDirections) &&
                (f.callCategories.isEmpty() || rec.type.name.startsWith("CALLBACK")) &&
                (f.contactIds.isEmpty() || contactFor(rec.number)?.id in f.contactIds) &&
                (f.numberIds.isEmpty() || rec.numberId in f.numberIds)
        }, page)
    }

    /** A contact's calls; the all-calls search passes the typed name or number in the contact slot. */
    fun searchCallLogsWithContact(contactId: String?, page: Int): Calls {
        user()
        val q = contactId.orEmpty().trim()
        return callPage(topCalls().filter { rec ->
            val c = contactFor(rec.number)
            contactId != null && c?.id == contactId || q.isNotEmpty() && (c != null && matches(c, q) ||
                q.all { it.isDigit() || it in "+-() " } && digits(rec.number).contains(digits(q)))
        }, page)
    }

    fun getRecentCallsForContact(contactId: String?) = searchCallLogsWithContact(contactId, 1)

    /** The details of the call a voice leg (its sid) belongs to, as the call screen reads them. */
    fun getCallWithSid(callSid: String?): CallDetails {
        user()
        val rec = calls.firstOrNull { it.sid == callSid } ?: throw logic("No call with sid $callSid")
        val number = numbers.firstOrNull { it.id == rec.numberId }
        return CallDetails.Builder().id(rec.id).external_number(rec.number).contact(contactFor(rec.number))
            .number(number?.number).number_name(number?.name).record_type(number?.record_type)
            .direction(if (rec.type.name.startsWith("OUTGOING")) "outgoing" else "incoming").status(rec.type.name)
            .team_name(rec.teamName).build()
    }

    fun getCallSummary(callId: String?): CallSummary {
        user()
        val rec = call(callId)
        val contact = contactFor(rec.number)
        val number = numbers.firstOrNull { it.id == rec.numberId }
        return CallSummary.Builder().id(rec.id).notes(rec.notes).call_time(formatTime(rec.time)).call_duration(rec.duration)
            .callType(rec.type).recording_url(rec.recordingUrl).recording_duration(rec.recordingUrl?.let { rec.duration })
            .Caller_name(contact?.name ?: rec.number).Caller_number(rec.number).Caller_company(contact?.companyName)
            .name_set(contact != null).number(number?.number).number_name(number?.name)
            .agent_name(agentName(rec)).flow_name(flowName(rec)).team_name(rec.teamName)
            .relatedCalls(calls.filter { it.parentId == rec.id }.map { toCall(it) }).contact_id(contact?.id).build()
    }

    fun lastOutgoingCall(): Call {
        val me = user()
        val rec = calls.filter { it.agentId == me.id && it.type.name.startsWith("OUTGOING") }.maxByOrNull { it.time }
            ?: throw BackendError(ErrorType.DEFAULT, "No outgoing call")
        return toCall(rec)
    }

    /** Prepares an outgoing call to the number given (the app passes the number in the id slot). */
    fun getOugoingCallInfo(callId: String?): OutgoingCallInfo {
        val me = user()
        val reason = when {
            digits(callId).length < 3 -> "Invalid number"
            defaultNumberId == null -> "No outgoing number"
            else -> null
        }
        val rec = if (reason == null) newCall(Call.CallType.OUTGOING_RINGING, callId!!.trim(), defaultNumberId, me.id, null, null) else null
        return OutgoingCallInfo(rec?.let { voiceToken(me, it.id) }, defaultNumberId, me.id, reason)
    }

    fun getAccessToken() = TokenResponse(voiceToken(user()))

    fun holdNumber(numberId: String?, hold: Boolean): Success {
        user()
        val rec = call(numberId)
        if (!isActive(rec.type)) throw logic("Call $numberId is not connected")
        rec.moveTo(if (hold) "_ON_HOLD" else "_IN_PROGRESS")
        return Success(true)
    }

    fun fetchNotes(callId: String?): Note {
        user()
        return Note(call(callId).notes.orEmpty())
    }

    fun updateNotes(callId: String?, notes: String?): UpdateNotesResponse {
        user()
        call(callId).notes = notes
        return UpdateNotesResponse(true, null)
    }

    fun startRecording(callId: String?) = record(callId, Recording.NONE, Recording.ON)

    fun pauseRecording(callId: String?) = record(callId, Recording.ON, Recording.PAUSED)

    fun resumeRecording(callId: String?) = record(callId, Recording.PAUSED, Recording.ON)

    fun createTicket(callId: String?, ticket: ByteArray?): CreateTicketResponse {
        user()
        val rec = call(callId)
        val helpdesk = integrations.firstOrNull { it.type == Integration.Type.SUPPORT360 } ?: throw logic("No helpdesk integration")
        val form = decode(CreateTicketForm.ADAPTER, ticket)
        if (form.subject.isNullOrBlank()) throw logic("A ticket needs a subject")
        val id = newId()
        tickets += Ticket(id, rec.id, form)
        rec.tickets += id
        // The answer is the new ticket's link on the helpdesk.
        return CreateTicketResponse("https://${helpdesk.domain}/tickets/$id")
    }

    fun initiateTransfer(callId: String?, transferRequest: ByteArray?) =
        transfer(callId, decode(AvailableAgent.ADAPTER, transferRequest), Call.CallType.COLD_TRANSFER_RINGING)

    fun initiateWarmTransfer(callId: String?, transferRequest: ByteArray?) =
        transfer(callId, decode(AvailableAgent.ADAPTER, transferRequest), Call.CallType.WARM_TRANSFER_IN_PROGRESS)

    fun initiateQueueTransfer(callId: String?, queueId: String?): Success {
        user()
        val rec = call(callId)
        // A queue holds the call for its agents; another flow (an IVR menu) takes it at once.
        val flow = flows.firstOrNull { it.id.toString() == queueId } ?: throw logic("No call flow $queueId")
        transferChild(rec, if (flow.type == CallFlow.Type.CALL_QUEUE) Call.CallType.QUEUE_TRANSFER_QUEUED else Call.CallType.QUEUE_TRANSFER_IN_PROGRESS, null, flow.id)
        return Success(true)
    }

    fun cancelTransfer(callId: String?) = cancel(callId, warm = false)

    fun cancelWarmTransfer(callId: String?) = cancel(callId, warm = true)

    /** IgnoreCalls.ids: each of these calls still ringing ends as missed. */
    fun ignoreIncomingCall(call: ByteArray?): Success {
        user()
        decode(IgnoreCalls.ADAPTER, call).ids.forEach { id -> calls.firstOrNull { it.id == id && isRinging(it.type) }?.let { finish(it) } }
        return Success(true)
    }

    fun unansweredIncomingCall(call: ByteArray?) = ignoreIncomingCall(call)

    fun isCallParkingAvailable(): Success {
        user()
        return Success(maxParked() > 0)
    }

    fun getMaxParkedCalls(): MaxParkedCalls {
        user()
        return MaxParkedCalls(maxParked())
    }

    fun parkCall(callId: String?, parkRequest: ByteArray?): Success {
        user()
        val rec = call(callId)
        val info = decode(ParkInfo.ADAPTER, parkRequest)
        if (!isActive(rec.type) || rec.parked) throw logic("Call $callId can't be parked")
        if (info.parkType == ParkInfo.ParkType.SWITCH_TO_PARKED) info.swappedCallId?.let { swapped -> calls.firstOrNull { it.id == swapped }?.parked = false }
        if (calls.count { it.parked } >= maxParked()) throw logic("At most ${maxParked()} calls can be parked")
        rec.parked = true
        rec.agentLegDropped = true
        rec.moveTo("_ON_HOLD")
        return Success(true)
    }

    fun unParkCall(callId: String?): Success {
        user()
        val rec = parkedCall(callId)
        rec.parked = false
        rec.moveTo("_IN_PROGRESS")
        return Success(true)
    }

    fun disconnectParkedCall(callId: String?): Success {
        user()
        val rec = parkedCall(callId)
        rec.parked = false
        finish(rec)
        return Success(true)
    }

    // ---- contacts and companies

    fun getContacts(page: Int): Contacts {
        user()
        return Contacts(sortedContacts().page(page))
    }

    fun searchContacts(query: String?) = searchContactObjects(query)

    fun searchContactsNew(query: String?) = searchContactObjects(query)

    fun searchContactObjects(query: String?): Contacts {
        user()
        return Contacts(sortedContacts().filter { matches(it, query.orEmpty()) }.take(PAGE_SIZE))
    }

    fun getContact(contactId: String?): Contact {
        user()
        return contacts[contactId] ?: throw logic("No contact $contactId")
    }

    fun getMCRContact(contactId: String?) = getContact(contactId)

    fun deleteContact(contactId: String?): Success {
        user()
        contacts.remove(contactId) ?: throw logic("No contact $contactId")
        return Success(true)
    }

    fun createOrUpdateContact(contact: ByteArray?): CreateContactResponse {
        user()
        val form = decode(CreateContactForm.ADAPTER, contact)
        val name = form.name?.trim().orEmpty()
        val email = form.email?.trim().orEmpty()
        if (name.isEmpty()) return CreateContactResponse.Builder().nameError("Name is required").build()
        if (email.isNotEmpty() && !EMAIL.matches(email)) return CreateContactResponse.Builder().emailError("Email is not valid").build()
        val old = contacts[form.contactId]
        val given = form.numbers.ifEmpty { form.contactNumberIds.mapNotNull { it.phone_number } }
        val numbers = given.map { it.trim() }.filter { it.isNotEmpty() }.distinct().map { n ->
            val sent = form.contactNumberIds.firstOrNull { it.phone_number?.trim() == n }
            val kept = old?.contact_numbers?.firstOrNull { it.phone_number == n }
            ContactNumber(kept?.id ?: sent?.id?.ifEmpty { null } ?: newId(), n, sent?.label ?: kept?.label)
        }
        val saved = Contact(old?.id ?: newId(), name, email.ifEmpty { null }, form.company?.trim()?.ifEmpty { null }, numbers, old?.isMCR ?: false)
        contacts[saved.id] = saved
        form.contactToDelete?.takeIf { it != saved.id }?.let { contacts.remove(it) }
        return CreateContactResponse.Builder().contact(saved).build()
    }

    fun getCompanies(): Companies {
        user()
        return Companies(companies.values.sortedBy { it.name.lowercase() })
    }

    fun searchCompanies(query: String?): Companies {
        user()
        return Companies(companies.values.filter { it.name.contains(query.orEmpty().trim(), true) }.sortedBy { it.name.lowercase() })
    }

    fun createOrUpdateCompany(company: ByteArray?): CreateCompanyResponse {
        user()
        val form = decode(CreateCompanyForm.ADAPTER, company)
        val name = form.name?.trim().orEmpty()
        val old = companies[form.companyId]
        if (name.isEmpty()) return CreateCompanyResponse.Builder().nameError("Name is required").build()
        if (companies.values.any { it.id != old?.id && it.name.equals(name, true) }) {
            return CreateCompanyResponse.Builder().nameError("A company named $name already exists").build()
        }
        val saved = Company(old?.id ?: newId(), name)
        companies[saved.id] = saved
        if (old != null && old.name != name) {
            contacts.replaceAll { _, c -> if (c.companyName == old.name) c.newBuilder().companyName(name).build() else c }
        }
        return CreateCompanyResponse.Builder().company(saved).build()
    }

    // ---- helpers

    private fun user(): AgentRec {
        val id = token?.let { tokens[it] } ?: throw BackendError(ErrorType.SESSION_EXPIRED, "Session expired")
        return agents.first { it.id == id }
    }

    private fun logic(message: String) = BackendError(ErrorType.LOGIC_ERROR, message)

    private fun <M> decode(adapter: ProtoAdapter<M>, bytes: ByteArray?): M =
        try {
            adapter.decode(bytes ?: ByteArray(0))
        } catch (e: Exception) {
            throw logic("Malformed request: $e")
        }

    private fun isOurDomain(input: String?): Boolean {
        val host = input.orEmpty().trim().lowercase().substringAfter("://").substringBefore('/').substringBefore('?').substringBefore(':')
        return host.isNotEmpty() && (host == domain || host == domain.substringBefore('.'))
    }

    private fun newToken(agent: AgentRec): String = "tok-" + randomText(18).also { tokens["tok-$it"] = agent.id }

    private fun voiceToken(agent: AgentRec, callId: String? = null) = "voice-${agent.id}-${newId()}".also { voiceTokens[it] = callId }

    private fun newId() = (++lastId).toString()

    private fun newSid() = "CA" + randomHex(16)

    private fun randomText(bytes: Int): String = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })

    private fun randomHex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun agentOf(agent: AgentRec) = Agent.Builder().id(agent.id).available_on(agent.status)
        .last_call_at(calls.filter { it.agentId == agent.id }.maxByOrNull { it.time }?.let { formatTime(it.time) }).build()

    private fun onlineCount(ids: List<String>) = agents.count { it.id in ids && it.status == Agent.AvailabilityStatus.ONLINE }

    private fun maxParked() = account.optInt("maxParkedCalls")

    private fun register(first: String?, second: String?): Device {
        user()
        val device = Device(first.orEmpty(), second.orEmpty(), "pipe-" + newId())
        devices.removeAll { it.first == device.first && it.second == device.second }
        devices += device
        return device
    }

    private fun irisIdentifiers(device: Device?) =
        IrisIdentifierAndPipeIdresponse("https://$domain/iris", token, "user-${tokens[token]}", device?.pipeId)

    private fun checkAttestation(jws: String): Boolean {
        val parts = jws.split('.')
        if (parts.size != 3) return false
        val expected = hmac(attestationKey, parts[0] + "." + parts[1])
        if (!MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())) return false
        val payload = try {
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        } catch (e: Exception) {
            return false
        }
        val nonce = payload.optString("nonce")
        val decoded = try { String(Base64.getDecoder().decode(nonce)) } catch (e: Exception) { null }
        val fresh = nonces.remove(nonce) || (decoded != null && nonces.remove(decoded))
        return fresh && payload.optBoolean("ctsProfileMatch") && payload.optBoolean("basicIntegrity")
    }

    private fun call(callId: String?) = calls.firstOrNull { it.id == callId } ?: throw logic("No call $callId")

    /** The agent reconnects to a call of theirs that was unparked. */
    private fun rejoins(rec: CallRec) = rec.agentLegDropped && !rec.parked && isActive(rec.type)

    private fun parkedCall(callId: String?) = call(callId).also { if (!it.parked) throw logic("Call $callId is not parked") }

    private fun topCalls() = calls.filter { it.parentId == null }.sortedByDescending { it.time }

    private fun callPage(list: List<CallRec>, page: Int) = Calls(list.page(page).map { toCall(it) })

    private fun newCall(type: Call.CallType, number: String, numberId: String?, agentId: String?, flowId: Int?, parentId: String?): CallRec {
        val rec = CallRec(newId(), newSid(), type, number, numberId, agentId, flowId, parentId, System.currentTimeMillis())
        calls += rec
        return rec
    }

    private fun finish(rec: CallRec) {
        if (isActive(rec.type)) {
            rec.moveTo("_COMPLETED")
            rec.duration = ((System.currentTimeMillis() - (rec.answeredAt ?: rec.time)) / 1000).toInt()
        } else if (isRinging(rec.type)) {
            rec.moveTo("_MISSED_CALL", "_MISSED", "_NO_ANSWER")
        }
        rec.parked = false
        if (rec.recording != Recording.NONE) rec.recording = Recording.NONE
    }

    private fun record(callId: String?, from: Recording, to: Recording): Success {
        user()
        val rec = call(callId)
        if (!isActive(rec.type) || rec.recording != from) throw logic("Call $callId: recording is ${rec.recording}")
        rec.recording = to
        rec.recordingUrl = recordingUrl(rec.id)
        return Success(true)
    }

    private fun recordingUrl(callId: String) = "${RecordingServer.address ?: domainUrl}/recordings/$callId.mp3"

    /** How long call [callId]'s recording lasts, for a signed-in agent's token (any, when [auth] is null). */
    fun recordingSeconds(callId: String, auth: String?): Int? =
        calls.firstOrNull { it.id == callId && it.recordingUrl != null }?.takeIf { auth == null || auth in tokens }?.duration

    private fun transfer(callId: String?, target: AvailableAgent, type: Call.CallType): Success {
        val me = user()
        val rec = call(callId)
        val team = teams.firstOrNull { target.type == AvailableAgent.AvailableType.TEAM && it.id == target.id }
        val agent = agents.firstOrNull { target.type != AvailableAgent.AvailableType.TEAM && it.id == target.id?.toString() }
        if (team == null && (agent == null || agent === me || agent.status != Agent.AvailabilityStatus.ONLINE)) {
            throw logic("${target.name ?: target.id} is not available")
        }
        transferChild(rec, type, agent?.id, rec.flowId).teamName = team?.name
        return Success(true)
    }

    private fun transferChild(rec: CallRec, type: Call.CallType, agentId: String?, flowId: Int?): CallRec {
        if (!isActive(rec.type)) throw logic("Call ${rec.id} is not connected")
        if (pendingTransfer(rec) != null) throw logic("Call ${rec.id} is already being transferred")
        val child = newCall(type, rec.number, rec.numberId, agentId, flowId, rec.id)
        child.transferredAt = ((child.time - (rec.answeredAt ?: rec.time)) / 1000).toInt()
        return child
    }

    private fun pendingTransfer(rec: CallRec) =
        calls.lastOrNull { it.parentId == rec.id && (isRinging(it.type) || it.type == Call.CallType.WARM_TRANSFER_IN_PROGRESS) }

    private fun cancel(callId: String?, warm: Boolean): Success {
        user()
        val child = pendingTransfer(call(callId))
        if (child == null || (child.type == Call.CallType.WARM_TRANSFER_IN_PROGRESS) != warm) throw logic("No transfer to cancel on call $callId")
        child.moveTo("_CANCELLED", "_FAILED")
        return Success(true)
    }

    private fun toCall(rec: CallRec): Call {
        val contact = contactFor(rec.number)
        return Call.Builder().id(rec.id).call_type(rec.type).caller_number(rec.number).caller_name(contact?.name ?: rec.number)
            .name_set(contact != null).caller_company(contact?.companyName).contactId(contact?.id)
            .call_time(formatTime(rec.time)).total_duration(rec.duration).recording_url(rec.recordingUrl)
            .conversation(rec.notes).agentName(agentName(rec)).flowName(flowName(rec)).teamName(rec.teamName)
            .related_calls_count(calls.count { it.parentId == rec.id }).transferredAt(rec.transferredAt)
            .category(if (rec.type.name.startsWith("CALLBACK")) "callback" else null)
            .isFailedDescendantCall(rec.parentId != null && outcome(rec.type) != CallFilter.CallType.SUCCESSFUL).build()
    }

    private fun agentName(rec: CallRec) = agents.firstOrNull { it.id == rec.agentId }?.name

    private fun flowName(rec: CallRec) = flows.firstOrNull { it.id == rec.flowId }?.name

    private fun contactFor(number: String): Contact? {
        val key = digits(number).takeLast(10)
        return if (key.isEmpty()) null else contacts.values.firstOrNull { c -> c.contact_numbers.any { digits(it.phone_number).takeLast(10) == key } }
    }

    private fun sortedContacts() = contacts.values.sortedBy { it.name?.lowercase() }

    private fun matches(contact: Contact, query: String): Boolean {
        val q = query.trim()
        if (q.isEmpty()) return true
        if (q.all { it.isDigit() || it in "+-() " }) return contact.contact_numbers.any { digits(it.phone_number).contains(digits(q)) }
        return listOfNotNull(contact.name, contact.email, contact.companyName).any { it.contains(q, true) }
    }

    private fun CallRec.moveTo(vararg suffixes: String) {
        val prefix = STATES.firstOrNull { type.name.endsWith(it) }?.let { type.name.removeSuffix(it) } ?: return
        suffixes.firstNotNullOfOrNull { s -> Call.CallType.values().firstOrNull { it.name == prefix + s } }?.let { type = it }
    }

    companion object {
        const val PAGE_SIZE = 20
        private val STATES = listOf("_IN_PROGRESS", "_ON_HOLD", "_RINGING", "_QUEUED")
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        /** The seed: the file named by the system property backend.seed, else the one in stubs/host. */
        fun fromSeed(): BackendServer {
            val file = File(System.getProperty("backend.seed") ?: "stubs/host/standin/backend/seed.json")
            return BackendServer(JSONObject(file.readText()))
        }

        /** A JWS that validateAttestation accepts (for the device-check stand-in): see the rules above. */
        fun attestationJws(apiKey: String, nonce: ByteArray, ctsProfileMatch: Boolean, basicIntegrity: Boolean): String {
            val header = b64url("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
            val payload = b64url(JSONObject().put("nonce", Base64.getEncoder().encodeToString(nonce))
                .put("timestampMs", System.currentTimeMillis()).put("ctsProfileMatch", ctsProfileMatch)
                .put("basicIntegrity", basicIntegrity).toString().toByteArray())
            return "$header.$payload.${hmac(apiKey, "$header.$payload")}"
        }

        private fun hmac(key: String, text: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            return b64url(mac.doFinal(text.toByteArray()))
        }

        private fun b64url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

        private fun digits(text: String?) = text.orEmpty().filter { it.isDigit() }

        private fun isActive(type: Call.CallType) = type.name.endsWith("_IN_PROGRESS") || type.name.endsWith("_ON_HOLD")

        private fun isRinging(type: Call.CallType) = type.name.endsWith("_RINGING") || type.name.endsWith("_QUEUED")

        private fun direction(type: Call.CallType) =
            if (type.name.startsWith("OUTGOING") || type.name.startsWith("CALLBACK")) CallFilter.CallDirection.OUTGOING
            else CallFilter.CallDirection.INCOMING

        private fun outcome(type: Call.CallType) = type.name.let { n ->
            when {
                "VOICEMAIL" in n -> CallFilter.CallType.VOICEMAIL
                "ABANDONED" in n -> CallFilter.CallType.ABANDONED
                listOf("MISSED", "NO_ANSWER", "UNSUCCESSFUL", "FAILED", "CANCELLED").any { it in n } -> CallFilter.CallType.MISSED
                else -> CallFilter.CallType.SUCCESSFUL
            }
        }

        private fun <T> List<T>.page(page: Int) = drop((maxOf(page, 1) - 1) * PAGE_SIZE).take(PAGE_SIZE)

        private fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

        private fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else (0 until length()).map { getString(it) }

        private val TIME_FORMAT = ThreadLocal.withInitial {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        }

        private fun formatTime(millis: Long): String = TIME_FORMAT.get()!!.format(millis)

        private fun parseTime(text: String): Long = TIME_FORMAT.get()!!.parse(text)!!.time

        private fun now() = formatTime(System.currentTimeMillis())
    }
}
