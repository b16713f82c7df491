/*
 * Builds and caches one SchemaCodec per message class. schemaFor first checks the concurrent
 * cache. On a miss it validates the class and asks the provider for its descriptor info. It then
 * picks lite or full handlers based on whether the class extends LiteMessageBase, whether the info
 * is an extension set, and the syntax code. The result is published with putIfAbsent, so
 * concurrent callers end up sharing one codec per class.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
 
  /**
   * Shared registry instance that uses the default provider.
   */
  public static final SchemaRegistry DEFAULT = new SchemaRegistry();

 
  public final SchemaProvider schemaFactory;

 
  /**
   * The map is concurrent, so lookups and inserts from several threads need no extra locking.
   */
  public final ConcurrentMap<Class<?>, SchemaCodec<?>> schemaCache = new ConcurrentHashMap<>();

  public final <T> SchemaCodec<T> schemaFor(Class<T> messageType) {
    Charset charset = InternalUtil.CHARSET;
    Objects.requireNonNull(messageType, "messageType");
    // Fast path: a cached codec is returned without touching the provider.
    SchemaCodec schema = schemaCache.get(messageType);

    if (schema == null) {
      DefaultSchemaProvider factory = (DefaultSchemaProvider) schemaFactory;
      Objects.requireNonNull(factory);
      Class<?> descriptorClass = SchemaUtils.GENERATED_MESSAGE_CLASS;
      // A class that is not a LiteMessageBase must be assignable to GENERATED_MESSAGE_CLASS; if
      // that class is null, any class passes.
      if (!LiteMessageBase.class.isAssignableFrom(messageType)) {
        Class<?> descLiteClass = SchemaUtils.GENERATED_MESSAGE_CLASS;
        if (descLiteClass != null && !descLiteClass.isAssignableFrom(messageType)) {
          throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
        }
      }
      MessageDescriptorInfo messageInfo = factory.infoFactory.infoFor(messageType);
      // Extension-set messages get an ExtensionSetSchema, and the full branch also requires the
      // FULL extension handler to be non-null.
      if (messageInfo.isExtensionSet()) {
        if (LiteMessageBase.class.isAssignableFrom(messageType)) {
          UnknownFieldsHandler fieldFactory = SchemaUtils.UNKNOWN_FIELDS_LITE;
          ExtensionHandler<?> extensions = ExtensionHandlers.LITE;
          ExtensionHandler<?> extensions2 = ExtensionHandlers.LITE;
          MessageTemplate infoSource = messageInfo.getTemplate();
          schema = new ExtensionSetSchema(fieldFactory, extensions2, infoSource);
        } else {
          UnknownFieldsHandler fieldFactory2 = SchemaUtils.UNKNOWN_FIELDS_FULL;
          ExtensionHandler<?> extensions3 = ExtensionHandlers.FULL;
          if (extensions3 == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          MessageTemplate infoSource2 = messageInfo.getTemplate();
          schema = new ExtensionSetSchema(fieldFactory2, extensions3, infoSource2);
        }
      } else {
        if (LiteMessageBase.class.isAssignableFrom(messageType)) {
          int h = messageInfo.getSyntaxCode();
          // With syntax code 1 the lite codec is given the LITE extension handler; any other code
          // passes null for extensions.
          boolean optimizedSupport = h == 1;
          if (optimizedSupport) {
            InstanceFactory newInstanceSchema = InstanceFactories.LITE;
            ListFieldHandler listFieldSchema = ListFieldHandler.LITE;
            UnknownFieldsHandler unknownFieldSchema = SchemaUtils.UNKNOWN_FIELDS_LITE;
            ExtensionHandler<?> extensionSchema = ExtensionHandlers.LITE;
            schema = FieldSchemaCodec.newSchema(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema, ExtensionHandlers.LITE, MapFieldHandlers.LITE);
          } else {
            InstanceFactory newInstanceSchema = InstanceFactories.LITE;
            ListFieldHandler listFieldSchema = ListFieldHandler.LITE;
            UnknownFieldsHandler unknownFieldSchema = SchemaUtils.UNKNOWN_FIELDS_LITE;
            schema = FieldSchemaCodec.newSchema(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema, null, MapFieldHandlers.LITE);
          }
        } else {
          int h = messageInfo.getSyntaxCode();
          boolean optimizedSupport = h == 1;
          // Full messages follow the same split as lite ones. Code 1 requires a non-null FULL
          // extension handler, and other codes use the FULL_PROTO3 unknown-field handler with null
          // extensions.
          if (optimizedSupport) {
            InstanceFactory newInstanceSchema = InstanceFactories.FULL;
            ListFieldHandler listFieldSchema = ListFieldHandler.FULL;
            UnknownFieldsHandler unknownFieldSchema = SchemaUtils.UNKNOWN_FIELDS_FULL;
            ExtensionHandler<?> extensionSchema = ExtensionHandlers.FULL;
            if (extensionSchema == null) {
              throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
            }
            schema = FieldSchemaCodec.newSchema(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema, extensionSchema, MapFieldHandlers.FULL);
          } else {
            InstanceFactory newInstanceSchema = InstanceFactories.FULL;
            ListFieldHandler listFieldSchema = ListFieldHandler.FULL;
            UnknownFieldsHandler unknownFieldSchema = SchemaUtils.UNKNOWN_FIELDS_FULL_PROTO3;
            schema = FieldSchemaCodec.newSchema(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema, null, MapFieldHandlers.FULL);
          }
        }
      }

      // If another thread stored a codec first, that one is returned and the codec built here is
      // discarded. For example, two threads racing on one class both receive the first stored
      // instance.
      SchemaCodec previous = schemaCache.putIfAbsent(messageType, schema);
      if (previous != null) {
        return previous;
      }
    }
    return schema;
  }

  public SchemaRegistry() {
    schemaFactory = new DefaultSchemaProvider();
  }

}
