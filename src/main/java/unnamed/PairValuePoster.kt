/*
 * Posts each received triple to the LiveData through postValue, so it can be called from any
 * thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class PairValuePoster(val liveData: MutableLiveData<Triple<Int, Pair2<Int, Int>, Boolean>>) : (Triple<Int, Pair2<Int, Int>, Boolean>) -> Unit {
    override fun invoke(value: Triple<Int, Pair2<Int, Int>, Boolean>) = liveData.postValue(value)
}
