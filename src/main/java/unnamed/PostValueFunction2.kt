/*
 * A function object bound to one MutableLiveData: invoking it calls postValue with the list, so
 * observers receive the value on the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.FunctionReference

class PostValueFunction2(liveData: MutableLiveData<List<ContactSearchListItem>>) :
	FunctionReference(1, liveData, MutableLiveData::class.java, "postValue", "postValue(Ljava/lang/Object;)V", 0),
	(List<ContactSearchListItem>) -> Any? {
	override fun invoke(list: List<ContactSearchListItem>) {
		(receiver as MutableLiveData<List<ContactSearchListItem>>).postValue(list)
	}

}
