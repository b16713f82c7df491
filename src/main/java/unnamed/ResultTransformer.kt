package unnamed

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Turns a stream of values into a stream of Resources: Loading first, then Success for each value,
 * and a Failure instead of an error. initialValue is the data already shown, kept in Loading and
 * Failure. kind 0 is the only kind: a page of results.
 */
class ResultTransformer<T>(private val initialValue: T?, private val kind: Int) : FlowableTransformer<T, Resource<T>> {

    override fun apply(upstream: Flowable<T>): Publisher<Resource<T>> =
        upstream
            .map<Resource<T>> { Resource.Success(it) }
            .onErrorReturn { Resource.Failure(initialValue, it) }
            .startWith(Resource.Loading(initialValue))
}
