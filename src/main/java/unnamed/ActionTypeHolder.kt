package unnamed

/**
 * Wraps a single ActionType (the form step: 1 add, 2 edit, as ContactActionType.fragmentTag) so it can be passed as one object.
 */
class ActionTypeHolder(val actionType: Int)
