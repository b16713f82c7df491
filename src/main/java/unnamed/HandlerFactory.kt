/*
 * Creates Handlers for a Looper and builds an asynchronous Handler when one is requested. On API
 * 28 and newer it calls Handler.createAsync through reflection. On older versions it looks up the
 * three-argument constructor that takes an async flag.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val dispatcher: sl0? = try {
            rl0(createHandler(Looper.getMainLooper(), async = true), null, false)
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        when {
            async -> when {
                Build.VERSION.SDK_INT >= 28 -> {
                    val factoryMethod =
                            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)

                    return factoryMethod.invoke(null, looper) as Handler
                }

                else -> {
                    // A NoSuchMethodException returns a plain synchronous Handler instead; other
                    // reflection errors propagate to the caller.
                    val constructor: Constructor<Handler> = try {
                        Handler::class.java.getDeclaredConstructor(
                                Looper::class.java, Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType!!
                        )
                    } catch (ignored: NoSuchMethodException) {
                        return Handler(looper)
                    }
                    return constructor.newInstance(looper, null, true)
                }
            }

            else -> {
            }
        }

        // Reached only when async is false.
        return Handler(looper)
    }
}
