/*
 * Holds the queue name of a transfer and prints itself as QueueTransferSuccessful(queueName=...).
 */
package unnamed

data class QueueTransferResult(val queueName: String) {
    override fun toString(): String = "QueueTransferSuccessful(queueName=$queueName)"
}
