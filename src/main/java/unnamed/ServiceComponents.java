/*
 * A mutable bundle of networking and serialization parts; only converters and settings start
 * filled, and every other field stays null until assigned.
 */
package unnamed;

import java.util.Map;
import androidx.datastore.core.Serializer;

public final class ServiceComponents {
    public CallProvider.Factory callFactory;
    public ClientEngine client;
    public ee cache;
    public AuthProvider.Factory authenticator;
    /**
     * Keyed by class, one converter for each type; putting a class again replaces its converter.
     */
    public final Map<Class<?>, TypeConverter<?, ?>> converters = new CompactMap<>();
    public Serializer serializer;
    public Decoder decoder;
    public TaskDispatcher dispatcher;
    public WorkExecutor converterFactory;
    public WorkExecutor okHttpAdapter;
    public WorkExecutor retrofitAdapter;
    public ComponentSettings settings = new ComponentSettings();
    public LogSink logger;
}
