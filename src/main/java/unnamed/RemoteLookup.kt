package unnamed

interface RemoteLookup {
    fun fetchByKey(key: String): Completable2
    fun fetchStream(key: String): Observable3<String>
    /**
     * The phone number comes first, then the key.
     */
    fun fetchPair(phone: String, key: String): Completable2
}
