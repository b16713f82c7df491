/*
 * Submits the args' initial tab and contact id to the fragment's ticket URL store and chains a
 * FragmentCallback onto the result. It then adds what l() returns to the fragment's
 * compositeDisposable, so the fragment keeps hold of it.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import kotlin.jvm.internal.Lambda

internal class CallFragmentSubscriber(
    private val fragment: CallFragment,
    private val callback: CallMsg
) : Lambda<Unit>(1), Function1<CallFragmentArgs, Unit> {
    override fun invoke(args: CallFragmentArgs) {
        fragment.getTicketUrlStore()
            .submit(args.initialTab, args.contactId)
            .h(
                FragmentCallback(
                    fragment,
                    callback,
                    3
                )
            )
            .l().let { fragment.compositeDisposable.a(it) }
    }
}
