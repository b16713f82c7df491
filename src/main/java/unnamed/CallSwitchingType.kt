package unnamed

/**
 * What a call switch does (CallSwitchingInfoHandler): switches to another call, which parks the one
 * talked on; takes a parked call back by itself or when asked to; or nothing known, which ends the
 * switch.
 */
enum class CallSwitchingType {
    TYPE_SWITCH,
    TYPE_AUTO_UN_PARK,
    TYPE_DELIBERATE_UN_PARK,
    TYPE_UNKNOWN
}
