package unnamed

/**
 * Gives access to session lookups and a stream of names.
 */
interface SessionStore {
    fun observeNames(): ValueStream<String>
    fun lookup(name: String): CompletionTask
    fun current(): CompletionTask
}
