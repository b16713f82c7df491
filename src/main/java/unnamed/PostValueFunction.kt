/*
 * Function object bound to a MutableLiveData that posts each received resource with postValue,
 * which may be called off the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class PostValueFunction(liveData: MutableLiveData<Resource<Pair2<String, String>>>) :
    DefaultRequestDescriptor(
        1,
        liveData,
        MutableLiveData::class.java,
        "postValue",
        "postValue(Ljava/lang/Object;)V",
        0
    ), Function1<Resource<Pair2<String, String>>, Any?> {
    public override fun invoke(p1: Resource<Pair2<String, String>>) =
        (receiver as MutableLiveData<Any?>).postValue(p1)

}
