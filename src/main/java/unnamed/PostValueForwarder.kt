/*
 * postValue lets callers on any thread hand country-code pairs to the LiveData, which the main
 * thread then applies.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Posts every received value to [liveData].
 */
class PostValueForwarder(private val liveData: MutableLiveData<Pair<CountryCode, Boolean>>) :
    (Pair<CountryCode, Boolean>) -> Unit {

    override fun invoke(t: Pair<CountryCode, Boolean>) {
        liveData.postValue(t)
    }
}
