/*
 * Holds one log line; toString builds a JSON-like block with id, priority, timestamp and content,
 * and leaves out flag.
 */
package unnamed

data class LogEntry(
    val id: Int,
    val priority: String,
    val timeStamp: String,
    val flag: Boolean,
    val logContent: String
) {
    override fun toString(): String = """
                        {
                                "id":${id},
                                "priority":${priority},
                                "timestamp":${timeStamp},
                                "logContent":${logContent}
                        }
                """

}
