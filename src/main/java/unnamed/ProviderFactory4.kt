/*
 * Each invoke calls sourceProvider again and returns its result, with no caching.
 */
package unnamed

class ProviderFactory4<Key : Any, Value : Any>(
    dispatcher: at,
    val sourceProvider: () -> eb1<Key, Value>
) :
    () -> eb1<Key, Value> {

    override fun invoke(): eb1<Key, Value> = sourceProvider.invoke()

}
