/*
 * Defines an immutable, key-indexed collection of elements in which each element is itself a
 * one-element context, and ElementDefaults supplies the single-element versions of get, fold, plus
 * and minusKey.
 */
package unnamed

interface CoroutineContext {

    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    fun plus(context: CoroutineContext): CoroutineContext

    fun minusKey(key: Key<*>): CoroutineContext

    interface Element : CoroutineContext {

        override operator fun <E : Element> get(key: Key<E>): E?

        val key: Key<*>

        // Shared implementations for a context that holds a single element.
        object ElementDefaults {
            @Suppress("UNCHECKED_CAST")
            fun <E : Element> getElement(element: Element, key: Key<E>): E? =

                if (element.key == key) element as E else null


            fun <R> foldElement(element: Element, initial: R, operation: (R, Element) -> R): R =
                operation(initial, element)

            // Removing the element's own key leaves the empty context, and any other key leaves
            // the element unchanged.
            fun minusKeyElement(element: Element, key: Key<*>): CoroutineContext =
                if (element.key == key) EmptyCoroutineContext else element


            // An empty context leaves the element alone; otherwise the other context's elements
            // are folded onto it one by one.
            fun plusElement(element: Element, context: CoroutineContext): CoroutineContext =
                if (context === EmptyCoroutineContext) element else context.fold(element, PlusOperation)
        }
    }

    interface Key<E : Element>
}
