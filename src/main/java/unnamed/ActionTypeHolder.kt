package unnamed

/**
 * Wraps a single ActionType so it can be passed as one object.
 */
class ActionTypeHolder(val actionType: ActionType)
