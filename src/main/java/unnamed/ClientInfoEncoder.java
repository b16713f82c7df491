/*
 * Encodes a ClientDetails into an EncoderContext as two named fields, client type and Android
 * client info, using FieldKey constants shared through the single INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements ValueEncoder {
    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
    public static final FieldKey CLIENT_TYPE = FieldKey.of("clientType");
    public static final FieldKey ANDROID_CLIENT_INFO = FieldKey.of("androidClientInfo");

    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        ClientDetails clientInfo = (ClientDetails) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(CLIENT_TYPE, clientInfo.getClientType());
        encoderContext.add(ANDROID_CLIENT_INFO, clientInfo.getAndroidClientInfo());
    }
}
