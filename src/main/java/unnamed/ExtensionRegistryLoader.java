/*
 * Looks up a shaded protobuf ExtensionRegistry class by name once, when the class loads, and
 * publishes it, or null when that class is absent.
 */
package unnamed;

public final class ExtensionRegistryLoader {

    static {
        Class<?> tempExtensionRegistryClass = null;
        try {
            tempExtensionRegistryClass =
                    Class.forName("com.heapanalytics.__shaded__.com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            // Ignore the exception.
        }
        EXTENSION_REGISTRY_CLASS = tempExtensionRegistryClass;
    }

    public static final Class<?> EXTENSION_REGISTRY_CLASS;
}
