/*
 * Posts each triple of ints to the LiveData, so it can be called off the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class TripleValuePoster(val liveData: MutableLiveData<Triple<Int, Int, Int>>) : (Triple<Int, Int, Int>) -> Unit {
    override fun invoke(value: Triple<Int, Int, Int>) = liveData.postValue(value)
}
