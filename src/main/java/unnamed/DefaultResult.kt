/*
 * Passes null for both TransferViewModel arguments; only this class or subclasses can construct
 * it.
 */
package unnamed

class DefaultResult protected constructor() : TransferViewModel<Any?>(null, null)
