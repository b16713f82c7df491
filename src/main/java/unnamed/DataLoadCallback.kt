/*
 * Wraps each loaded page as a DataPage with a null previous key and passes it to the sink.
 */
package unnamed

class DataLoadCallback<K, T>(val sink: DataSink<T>) : ra1.b<K, T>() {
    override fun a(data: List<T>, previousKey: K?, nextKey: K?) {
        val page = DataPage(data, null, nextKey)
        sink.f(page)
    }
}
