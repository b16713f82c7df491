package unnamed

interface NoteSource {
    val names : hq1<String>
    val default: co
    /**
     * Returns the entry matching the given display name.
     */
    fun getByName(displayName: String): co
}
