/*
 * Subtype of ReceiverFunction that adds no members and keeps the same Output type.
 */
package unnamed

interface ValueHolder4<Output> : ReceiverFunction<Output>
