/*
 * A LiveData holding a Boolean that starts as false and changes through update.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class BooleanState : MutableLiveData<Boolean>() {
    init {
        value = false
    }

    fun update(value: Boolean) {
        this.value = value
    }
}
