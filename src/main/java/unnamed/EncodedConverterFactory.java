/*
 * Checks each requested encoding against the set given at construction. For a supported one, it
 * builds an EncodedEncoder from the shared converter and config settings plus the per-call name,
 * encoding and serializer.
 */
package unnamed;

import java.util.Set;
import androidx.datastore.core.Serializer;

/**
 * Creates encoders for a fixed set of supported encodings.
 */
public final class EncodedConverterFactory implements ConverterFactory {
    public final Set<Encoding> supportedEncodings;
    public final ConverterSettings converterSettings;
    public final ConfigSettings settings;

    public EncodedConverterFactory(Set<Encoding> supportedEncodings, ConverterSettings converterSettings, ConfigSettings settings) {
        this.supportedEncodings = supportedEncodings;
        this.converterSettings = converterSettings;
        this.settings = settings;
    }

    @Override
    public <T> Encoder<T> create(String instanceName, Class<T> type, Encoding encoding, Serializer<T, byte[]> serializer) {
        // An unsupported encoding throws IllegalArgumentException naming the supported set, and no
        // encoder is built.
        if (!supportedEncodings.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                    encoding, supportedEncodings));
        }
        // Each call returns a new encoder; none are cached.
        return new EncodedEncoder<>(converterSettings, instanceName, encoding, serializer, settings);
    }
}
