/*
 * A TaskLoop whose subclasses must expose a Thread.
 */
package unnamed

abstract class ThreadedComponent : TaskLoop() {
    abstract val thread: Thread
}
