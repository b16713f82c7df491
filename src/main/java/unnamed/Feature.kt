package unnamed

/**
 * Account features the backend can turn on, by the key the backend knows them under. PRIMITIVE
 * stands for what every account has.
 */
enum class Feature(@JvmField val key: String) {
    PRIMITIVE("primitive"),
    CALL_PARKING("call_parking"),
    CALL_RECORDING("call_recording"),
    PAUSE_RECORDING("pause_recording"),
    WARM_TRANSFER("warm_transfer"),
    QUEUE_TRANSFER("queue_transfer"),
    UCR_CONTACT_FLOW("ucr_contact_flow"),
    RESTRICT_CALL_LOGS("restrict_call_logs"),
    HEAP_OPT_OUT("heap_opt_out")
}
