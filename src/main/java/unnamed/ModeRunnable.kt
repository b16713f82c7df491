/*
 * Calls the target's onAction when run, and every mode takes this same path.
 */
package unnamed

class ModeRunnable (@JvmField val target : ActionTarget, @JvmField val mode : Int) : b1 {

    override fun run() {
        when(mode) {
            0 -> target.onAction()
            else -> target.onAction()
        }
    }

}
