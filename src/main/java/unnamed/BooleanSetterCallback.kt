/*
 * Pushes each Boolean it is invoked with onto the owner's rejectSubject.
 */
package unnamed

class BooleanSetterCallback(private val owner: CallActionsViewModel) : Function1<Boolean,Unit> {
    override fun invoke(p1: Boolean) {
        owner.rejectSubject.onNext(p1)
    }
}
