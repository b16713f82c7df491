/*
 * Routes every throwable it receives, through either override, unchanged to errorHandler, null
 * included.
 */
package unnamed

class ThrowableConsumer(
    val errorHandler: (Throwable?) -> Unit
) : hs0() {

    override fun invoke(throwable: Throwable?) {
        errorHandler.invoke(throwable)
    }

    override fun q(throwable: Throwable?) {
        errorHandler.invoke(throwable)
    }
}
