/*
 * Exposes a flat set of static entry points whose bodies live in a native library, which is loaded
 * and initialised once when the class is first used. Almost every entry point returns void and
 * delivers its outcome through a ByteResponder for payload bytes and an ErrorResponder for error
 * bytes. Structured requests go in as byte arrays. Two nested proxy classes wrap responder objects
 * owned by the native side, each identified by a reference number registered with go.Seq. The
 * first static call of any kind runs the initializer, and touch() triggers it without doing
 * anything else.
 */
package com.dorvalin.backend.domain.melbevia;

import go.Seq;

/**
 * Abstract with only a private constructor, so it can never be instantiated and serves purely as a
 * namespace for the native functions.
 */
public abstract class Melbevia {
    /**
     * Results arrive through the two callbacks rather than a return value, so callers must not
     * assume the answer is ready when this call returns; the same callback pair is used by the
     * other responder-taking methods below.
     */
    public static native void availableAgents(ByteResponder response, ErrorResponder responder);

    public static native void cancelTransfer(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void cancelWarmTransfer(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void createOrUpdateCompany(byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void createOrUpdateContact(byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void createTicket(String extra, byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void deleteContact(String contactNumber, ByteResponder response, ErrorResponder responder);

    public static native void doLogin(byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void doLogout(ByteResponder response, ErrorResponder responder);

    public static native void doPostLoginWork(String userId, String timeZone, ByteResponder response, ErrorResponder responder);

    public static native void fetchNotes(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void filterCallLogs(byte[] request, int page, ByteResponder response, ErrorResponder responder);

    public static native void getAccessToken(ByteResponder response, ErrorResponder responder);

    public static native void getAccountFeatures(ByteResponder response, ErrorResponder responder);

    public static native void getAgent(ByteResponder response, ErrorResponder responder);

    public static native void getAllCalls(int page, ByteResponder response, ErrorResponder responder);

    public static native void getBundleInfo(ByteResponder response, ErrorResponder responder);

    public static native void getCallSummary(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void getCallWithSid(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void getCompanies(ByteResponder response, ErrorResponder responder);

    public static native void getContact(String contactNumber, ByteResponder response, ErrorResponder responder);

    public static native void getContacts(int page, ByteResponder response, ErrorResponder responder);

    public static native void getDomainUrl(ByteResponder response, ErrorResponder responder);

    public static native void getIrisIdentifiers(String type, ByteResponder response, ErrorResponder responder);

    public static native void getLogoutUri(ByteResponder response, ErrorResponder responder);

    public static native void getMCRContact(String number, ByteResponder response, ErrorResponder responder);

    public static native void getMyCalls(int page, ByteResponder response, ErrorResponder responder);

    public static native void getNumbers(ByteResponder response, ErrorResponder responder);

    public static native void getOugoingCallInfo(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void getRecentCalls(int page, ByteResponder response, ErrorResponder responder);

    public static native void getRecentCallsForContact(String contactId, ByteResponder response, ErrorResponder responder);

    public static native void getSignUpApp(ByteResponder response, ErrorResponder responder);

    public static native void getUser(ByteResponder response, ErrorResponder responder);

    public static native void hasFeature(String featureName, ByteResponder response, ErrorResponder responder);

    public static native void holdNumber(String callSid, boolean hold, ByteResponder response, ErrorResponder responder);

    public static native void ignoreIncomingCall(byte[] call, ByteResponder response, ErrorResponder responder);

    public static native void initiateTransfer(String callSid, byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void initiateWarmTransfer(String callSid, byte[] agent, ByteResponder response, ErrorResponder responder);

    public static native void irisRegisterDevice(String token, String deviceId, ByteResponder response, ErrorResponder responder);

    public static native void irisRegisterDeviceReturningPipeId(String appId, String deviceId, ByteResponder response, ErrorResponder responder);

    public static native void irisUnregisteDevice(ByteResponder response, ErrorResponder responder);

    public static native void irisUnregisteDeviceWithType(String token, ByteResponder response, ErrorResponder responder);

    public static native void irisUnregisterDeviceWithIdentifiers(String token, String deviceId, String type, String deviceType, ByteResponder response, ErrorResponder responder);

    public static native void isBundleProduct(ByteResponder response, ErrorResponder responder);

    public static native void isFreshdeskIntegrated(ByteResponder response, ErrorResponder responder);

    public static native void lastOutgoingCall(ByteResponder response, ErrorResponder responder);

    public static native void pauseRecording(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void postLogs(byte[] request, ByteResponder response, ErrorResponder responder);

    public static native void putAgentHeartbeatStatus(ByteResponder response, ErrorResponder responder);

    public static native void putAgentStatus(int status, ByteResponder response, ErrorResponder responder);

    public static native void resumeRecording(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void searchCallLogsWithContact(String contactId, int page, ByteResponder response, ErrorResponder responder);

    public static native void searchCompanies(String number, ByteResponder response, ErrorResponder responder);

    public static native void searchContactObjects(String searchString, ByteResponder response, ErrorResponder responder);

    public static native void searchContacts(String number, ByteResponder response, ErrorResponder responder);

    public static native void searchContactsNew(String searchString, ByteResponder response, ErrorResponder responder);

    /**
     * Takes no responders and returns nothing, so the caller gets no callback confirming the token
     * was accepted or reporting a failure.
     */
    public static native void setAuthToken(String authToken);

    public static native void setDefaultNumber(String number, ByteResponder response, ErrorResponder responder);

    /**
     * Like setAuthToken, this is fire-and-forget: there is no callback pair, so a bad domain or
     * region value cannot be reported back through a responder.
     */
    public static native void setupGoClient(String domain, int region);

    public static native void startRecording(String callSid, ByteResponder response, ErrorResponder responder);

    public static native void triggerAfterCallWork(ByteResponder response, ErrorResponder responder);

    public static native void unansweredIncomingCall(byte[] call, ByteResponder response, ErrorResponder responder);

    public static native void updateNotes(String callSid, String notes, ByteResponder response, ErrorResponder responder);

    public static native void validateDomain(String domain, ByteResponder response, ErrorResponder responder);

    /**
     * Private so that no outside code can create or subclass an instance.
     */
    private Melbevia() {
    }

    /**
     * Native hook run from the static block; it is only callable after the library is loaded.
     */
    private static native void _init();

    /**
     * Empty on purpose: invoking any static method forces class initialisation, so this call just
     * guarantees the static block has run and the native library is ready.
     */
    public static void touch() {

    }

    final static class proxyByteResponder implements ByteResponder, Seq.Proxy {
        /**
         * Reference number naming the native object this proxy represents; it never changes for
         * the proxy's lifetime.
         */
        private final int refnum;

        /**
         * Each call registers one more native-side reference for this proxy before the number is
         * handed back across the boundary, so the native object stays alive while the receiver
         * holds it.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Registering with trackGoRef at construction ties this proxy to its refnum in the Seq
         * registry, which lets the native reference be released when the proxy is no longer used.
         */
        proxyByteResponder(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        /**
         * Forwards the bytes to the native object identified by refnum.
         */
        @Override public final native void bytes(byte[] data);

    }

    /**
     * Mirror of proxyByteResponder for error callbacks, with the same reference-counting rules.
     */
    final static class proxyErrorResponder implements ErrorResponder, Seq.Proxy {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Tracks the native reference as soon as the proxy exists, matching the byte proxy.
         */
        proxyErrorResponder(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        /**
         * Forwards the error bytes to the native object identified by refnum.
         */
        @Override public final native void error(byte[] error);

    }

    static {
        // This must come before _init, because calling a native method before its library is
        // loaded fails with UnsatisfiedLinkError.
        Seq.touch(); // for loading the native library
        // Runs once per class load, after the library is present, and before any public native
        // method can be called.
        _init();
    }

}
