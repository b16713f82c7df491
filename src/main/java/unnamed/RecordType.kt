package unnamed

/**
 * What a call is transferred to (CallState's TransferredEntity.entityType): the backend's agent (1)
 * and team (2) types, a call flow (3), anything else (4).
 */
object RecordType {
    const val AGENT = 1
    const val TEAM = 2
    const val FLOW = 3
    const val OTHER = 4
}
