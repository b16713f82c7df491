/*
 * Attaches suppressed exceptions through Throwable.addSuppressed. The method is looked up by
 * reflection once, when ReflectionCache is first used.
 */
package unnamed

import java.lang.reflect.Method

open class SuppressedExceptionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no such method was found, the ?. call does nothing and the exception is not attached.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createFactory(): RandomSource2 {
        // Each call returns a new DefaultRandomSource.
        return DefaultRandomSource()
    }

    object ReflectionCache {
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            var addMethod: Method? = null

            
            for (element in throwableMethods) {
                // Only the overload that takes exactly one Throwable matches.
                if (element.name == "addSuppressed" && element.parameterTypes.let { it.size == 1 && it[0] == Throwable::class.java }) {
                    addMethod = element
                    break
                }
            }

            // Scans for getSuppressed; the result is not kept
            for (method in throwableMethods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }

            addSuppressedMethod = addMethod
        }
    }
}
