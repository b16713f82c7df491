/*
 * LockFreeQueue of DelayedTask, constructed with false.
 */
package unnamed

internal class DefaultBooleanState : LockFreeQueue<DelayedTask>(false)
