/*
 * Serves as a reusable callback object: d sorts a list of long arrays in place and returns the
 * middle entry after logging it, g rethrows a Throwable wrapped in OnErrorNotImplementedException,
 * and a returns the value of qy2's C() converted to an Int.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.Arrays

open class BestResponseSelector : br<Any>, xh0<Any, Any>, uj2 {

    constructor() {}

    constructor(owner: g02) {}

    override fun d(input: Any): Any {
        val responses = input as MutableList<LongArray>
        responses.sortWith(f02(this));
        val instance = g02.h
        on1.c(g02.i, "---- bestResponse: ${Arrays.toString(responses[responses.size / 2])}");
        // Index size / 2 picks index 2 for five entries and index 2, the upper middle, for four;
        // an empty list throws here.
        return responses[responses.size / 2]
    }

    override fun g(input: Any) {
        val error = input as Throwable
        throw OnErrorNotImplementedException(error)
    }

    override fun a(): Any {
        val longHolder = yj2.b
        return qy2.m.a().C().toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = BestResponseSelector()
        @JvmField
        val SECOND_INSTANCE = BestResponseSelector()
    }
}
