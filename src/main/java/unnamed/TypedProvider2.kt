/*
 * Extends TypedProviderBase with the runtime Class that an implementation reports.
 */
package unnamed

interface TypedProvider2 : TypedProviderBase {
    val type: Class<*>
}
