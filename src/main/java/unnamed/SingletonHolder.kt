/*
 * Exposes one shared instance as a static Java field named instance.
 */
package unnamed

class SingletonHolder {
    companion object {
        @JvmField
        val instance = SingletonHolder()
    }
}
