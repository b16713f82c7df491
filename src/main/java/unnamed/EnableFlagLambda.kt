/*
 * Each call sets the given holder's enabled flag to true.
 */
package unnamed

class EnableFlagLambda(private val holder: FlagHolder) : Function0<Unit> {
    public override fun invoke() {
        holder.setEnabled(true)
    }
}
