/*
 * Holds a deprecated Google Play services API descriptor named SafetyNet.API, built once in the
 * static initializer from a new client key and an hu2 builder.
 */
package unnamed;

public final class SafetyNetClient {

    @Deprecated
    public static final com.google.android.gms.common.api.a<Object> API;

    static {
        com.google.android.gms.common.api.a.g clientKey = new com.google.android.gms.common.api.a.g<>();
        hu2 builder = new hu2();
        API = new com.google.android.gms.common.api.a<>("SafetyNet.API", builder, clientKey);
    }
}
