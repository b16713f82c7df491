/*
 * On call, returns the current value of the object that ProviderSingleton.INSTANCE provides, and
 * rethrows any error wrapped in OnErrorNotImplementedException. INSTANCE and SECOND_INSTANCE are
 * separate objects with identical behavior.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

class SchedulerConfigTwo : Consumer<ItemProvider?>, Consumer2<Throwable> {

    companion object {

        val INSTANCE = SchedulerConfigTwo()

        val SECOND_INSTANCE = SchedulerConfigTwo()
    }

    override fun call(): Any? {
        // the key is read but not used
        val longKey = ConfigKeys.longKey
        return ProviderSingleton.INSTANCE.get().currentValue()
    }

    override fun onError(throwable: Throwable) {
        throw OnErrorNotImplementedException(throwable)
    }

}
