/*
 * On call, returns the current value of the object that ItemProvider.INSTANCE provides, and
 * rethrows any error wrapped in OnErrorNotImplementedException. INSTANCE and SECOND_INSTANCE are
 * separate objects with identical behavior.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

class SchedulerConfigOne : Consumer<ItemProvider>, Consumer2<Throwable> {

    companion object {

        val INSTANCE = SchedulerConfigOne()

        val SECOND_INSTANCE = SchedulerConfigOne()
    }

    override fun call(): Any? {
        // the key is read but not used
        val longKey = ConfigKeys.longKey
        return ItemProvider.INSTANCE.get().currentValue()
    }

    override fun onError(throwable: Throwable) {
        throw OnErrorNotImplementedException(throwable)
    }

}
