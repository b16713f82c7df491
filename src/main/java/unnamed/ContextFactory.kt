/*
 * Each invoke makes a new ContextHolder from the stored dispatcher and the result of the builder's
 * build() at that moment.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

class ContextFactory(private val provider: ContextModule.Builder, private val dispatcher: CoroutineDispatcher) : Lambda<ContextHolder<Any?>>(0), ValueProvider2<ContextHolder<Any?>> {
    override fun invoke() = ContextHolder(dispatcher, provider.build())
}
