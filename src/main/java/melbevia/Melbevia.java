/*
 * Exposes a native backend client to Java as static methods whose results come back through
 * callbacks instead of return values. Most calls take a ByteResponder for a successful byte
 * payload and an ErrorResponder for a failure payload, and every native here returns void, so
 * callers learn the outcome only from those callbacks. The static initializer readies the go.Seq
 * bridge and then the package's native side before any method can run. The two nested proxy
 * classes wrap callback objects that live on the Go side, each holding a reference number the
 * bridge uses to find and keep that object.
 */
package melbevia;

import go.Seq;

public abstract class Melbevia {
    /**
     * The private constructor together with abstract rules out instances; everything is reached
     * through static members.
     */
    private Melbevia() {
    }

    /**
     * Native initializer for the bound package; it is private and called only from the static
     * block, after Seq.touch has run.
     */
    private static native void _init();

    /**
     * Has no body; calling it forces this class to initialize, which runs the static block below
     * and so readies the native side before the first real call.
     */
    public static void touch() {
    }

    /**
     * Java performs no check on any argument here or in the other natives, so null or malformed
     * values reach native code as given.
     */
    public static native void setupBackendAPI(String baseUrl, String domain, ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Unlike most methods in this class it takes no responders, so neither success nor failure is
     * reported back to Java.
     */
    public static native void setupGoClient(String config, int option);

    /**
     * Also has no callbacks; the token is handed over and nothing tells the caller whether it was
     * accepted.
     */
    public static native void setAuthToken(String authToken);

    public static native void getSignUpApp(ByteResponder responder, ErrorResponder errorResponder);

    public static native void validateDomain(String domain, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getDomainUrl(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAccountDetails(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getCloudType(ByteResponder responder, ErrorResponder errorResponder);

    public static native void submitFeedback(byte[] feedback, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getHeapProperties(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getLogoutUri(ByteResponder responder, ErrorResponder errorResponder);

    public static native void doLogout(ByteResponder responder, ErrorResponder errorResponder);

    public static native void resetACW(ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Byte-array arguments such as this filter are opaque to Java; their layout is fixed by the
     * native side. The page number is passed unchanged, with no range check.
     */
    public static native void filterCallLogs(byte[] filter, int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getRecentCallsForContact(String contactId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getRecentCalls(int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getOugoingCallInfo(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void searchCallLogsWithContact(String contactId, int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAllCalls(int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getCallSummary(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getRecentFlows(String filter, int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void pauseRecording(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void resumeRecording(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void startRecording(String callId, ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Credentials travel as a raw byte array; nothing in this class validates them before the
     * native call.
     */
    public static native void doLogin(byte[] credentials, ByteResponder responder, ErrorResponder errorResponder);

    public static native void doPostLoginWork(String accountId, String token, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getDeviceAttestationKeys(String deviceId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void validateAttestation(String attestation, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getIrisIdentifiers(String deviceType, ByteResponder responder, ErrorResponder errorResponder);

    public static native void irisRegisterDevice(String deviceToken, String deviceType, ByteResponder responder, ErrorResponder errorResponder);

    public static native void irisRegisterDeviceReturningPipeId(String deviceToken, String deviceType, ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Takes every identifier explicitly, whereas the two shorter variants below take only a device
     * type or nothing at all.
     */
    public static native void irisUnregisterDeviceWithIdentifiers(String userId, String pipeId, String deviceToken, String deviceType, ByteResponder responder, ErrorResponder errorResponder);

    public static native void irisUnregisteDeviceWithType(String deviceType, ByteResponder responder, ErrorResponder errorResponder);

    public static native void irisUnregisteDevice(ByteResponder responder, ErrorResponder errorResponder);

    public static native void setDefaultNumber(String numberId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void isCallParkingAvailable(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getCallWithSid(String callSid, ByteResponder responder, ErrorResponder errorResponder);

    public static native void initiateTransfer(String callId, byte[] transferRequest, ByteResponder responder, ErrorResponder errorResponder);

    public static native void initiateWarmTransfer(String callId, byte[] transferRequest, ByteResponder responder, ErrorResponder errorResponder);

    public static native void cancelWarmTransfer(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void cancelTransfer(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void initiateQueueTransfer(String callId, String queueId, ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Receives the call as a byte payload, while most other call operations here identify a call
     * by a callId string.
     */
    public static native void ignoreIncomingCall(byte[] call, ByteResponder responder, ErrorResponder errorResponder);

    public static native void unansweredIncomingCall(byte[] call, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getSession(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAgent(ByteResponder responder, ErrorResponder errorResponder);

    public static native void availableAgents(ByteResponder responder, ErrorResponder errorResponder);

    public static native void hasFeatureEnabled(String feature, String scope, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAllIntegrations(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getIntegration(int integrationId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void isFreshdeskIntegrated(ByteResponder responder, ErrorResponder errorResponder);

    public static native void hasFeature(String feature, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getMyCalls(int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getUser(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getNumbers(ByteResponder responder, ErrorResponder errorResponder);

    /**
     * The boolean is forwarded as is, so the same method both holds and releases depending on its
     * value.
     */
    public static native void holdNumber(String numberId, boolean hold, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAccessToken(ByteResponder responder, ErrorResponder errorResponder);

    public static native void fetchNotes(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void updateNotes(String callId, String notes, ByteResponder responder, ErrorResponder errorResponder);

    public static native void triggerAfterCallWork(ByteResponder responder, ErrorResponder errorResponder);

    public static native void postLogs(byte[] logs, ByteResponder responder, ErrorResponder errorResponder);

    public static native void createTicket(String callId, byte[] ticket, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getCompanies(ByteResponder responder, ErrorResponder errorResponder);

    public static native void searchCompanies(String query, ByteResponder responder, ErrorResponder errorResponder);

    public static native void createOrUpdateCompany(byte[] company, ByteResponder responder, ErrorResponder errorResponder);

    public static native void searchContacts(String query, ByteResponder responder, ErrorResponder errorResponder);

    public static native void searchContactsNew(String query, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getContacts(int page, ByteResponder responder, ErrorResponder errorResponder);

    public static native void searchContactObjects(String query, ByteResponder responder, ErrorResponder errorResponder);

    public static native void deleteContact(String contactId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getContact(String contactId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getMCRContact(String contactId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void createOrUpdateContact(byte[] contact, ByteResponder responder, ErrorResponder errorResponder);

    public static native void getBundleInfo(ByteResponder responder, ErrorResponder errorResponder);

    public static native void lastOutgoingCall(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getMaxParkedCalls(ByteResponder responder, ErrorResponder errorResponder);

    public static native void getAccountFeatures(ByteResponder responder, ErrorResponder errorResponder);

    public static native void isBundleProduct(ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Status is a plain int; which values are accepted is decided natively, and this method does
     * not bound it.
     */
    public static native void putAgentStatus(int status, ByteResponder responder, ErrorResponder errorResponder);

    public static native void putAgentHeartbeatStatus(ByteResponder responder, ErrorResponder errorResponder);

    public static native void parkCall(String callId, byte[] parkRequest, ByteResponder responder, ErrorResponder errorResponder);

    public static native void unParkCall(String callId, ByteResponder responder, ErrorResponder errorResponder);

    public static native void disconnectParkedCall(String callId, ByteResponder responder, ErrorResponder errorResponder);

    /**
     * Java view of a ByteResponder implemented on the Go side, built around the reference number
     * that identifies that Go object; calling bytes forwards the data back into Go.
     */
    public static final class proxyByteResponder implements Seq.Proxy, ByteResponder {
        /**
         * Final, so a given proxy refers to the same Go object for its whole life.
         */
        private final int refnum;

        public proxyByteResponder(int refnum) {
            this.refnum = refnum;
            // Registers this proxy against the reference so the bridge can tie the Go object's
            // lifetime to this Java object.
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public final int incRefnum() {
            // Used when the proxy is handed back to native code: the Go-side reference count is
            // raised before the number is returned, so the object is not released while native
            // code still holds it.
            Seq.incGoRef(this.refnum, this);
            return this.refnum;
        }

        /**
         * Native: the data is delivered to the Go implementation identified by refnum, with no
         * Java-side handling.
         */
        @Override
        public native void bytes(byte[] data);
    }

    /**
     * Same structure as proxyByteResponder, differing only in which callback interface and method
     * it bridges.
     */
    public static final class proxyErrorResponder implements Seq.Proxy, ErrorResponder {
        private final int refnum;

        public proxyErrorResponder(int refnum) {
            this.refnum = refnum;
            // As in proxyByteResponder, tracking starts in the constructor so every proxy is
            // registered from creation.
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public final int incRefnum() {
            // Raises the Go-side count before returning the number, for the same lifetime reason
            // as in proxyByteResponder.
            Seq.incGoRef(this.refnum, this);
            return this.refnum;
        }

        /**
         * Forwards the error payload to the Go object; as with bytes, nothing in Java inspects it.
         */
        @Override
        public native void error(byte[] data);
    }

    static {
        // Order matters: Seq.touch initializes the go.Seq bridge, which in gomobile bindings loads
        // the shared native library; _init is itself native and can only be linked after that, so
        // swapping these two lines would raise UnsatisfiedLinkError when the class first loads.
        Seq.touch();
        _init();
    }
}
