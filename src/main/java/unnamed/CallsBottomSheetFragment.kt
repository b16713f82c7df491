package unnamed

/**
 * The sheet of the agent's other calls (parked or completed, and ringing) that the home screen
 * opens when there is more than one: ActiveCallsFragment under the name the home screen knows it by.
 */
typealias CallsBottomSheetFragment = ActiveCallsFragment
