/*
 * A Runnable base that carries a scheduled time and an owning ResourceHandle; the no-argument
 * constructor uses 0 and NoResource.
 */
package unnamed

abstract class DelayedTask : Runnable {
    var scheduledTime: Long
    var owner: ResourceHandle

    constructor(scheduledTime: Long, handle: ResourceHandle) {
        this.scheduledTime = scheduledTime
        owner = handle
    }

    constructor() {
        scheduledTime = 0L
        owner = NoResource
    }
}
