/*
 * Forwards each user resource to the LiveData with postValue, so it may be called from any thread.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.User
import androidx.lifecycle.MutableLiveData

class PostValueAdapter(private val target: MutableLiveData<Resource<User>>) : (Resource<User>) -> Unit {
    override fun invoke(resource: Resource<User>) {
        target.postValue(resource)
    }
}
