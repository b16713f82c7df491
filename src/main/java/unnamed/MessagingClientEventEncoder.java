/*
 * Encodes a client event extension by writing its inner event into the encoder context under the
 * single field name "messagingClientEventExtension".
 */
package unnamed;

import java.io.IOException;

public final class MessagingClientEventEncoder implements ValueEncoder {
    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();

    public static final FieldName EXTENSION_FIELD = FieldName.of("messagingClientEventExtension");

    @Override // unnamed.ValueEncoder
    public final void encode(Object obj, Object context) throws IOException {
        // Both casts assume the caller passes a ClientEventExtension and an EncoderContext; any
        // other types fail here with a ClassCastException.
        ClientEventExtension extension = (ClientEventExtension) obj;
        ((EncoderContext) context).add(EXTENSION_FIELD, extension.getEvent());
    }
}
