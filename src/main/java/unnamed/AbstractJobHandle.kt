/*
 * Base for handles bound to the lateinit job, which must be set before f() or toString() runs; f()
 * swaps this handle out of the job's state for on1.t, but only while it is still that state.
 */
package unnamed

abstract class AbstractJobHandle : dp(), o50, eq0 {

  lateinit var job: is0

  override fun f() {
    val jobSupport = job
    while (true) { // lock-free loop on job state
      val state = jobSupport.u()
      if (state !is AbstractJobHandle) {
        // When the state is not a handle, p() runs only for an eq0 whose c() is non-null, and
        // either way the loop ends.
        if (state is eq0 && state.c() != null) {
          p()
        }
        return
      }
      if (state !== this) {
        return
      }
      // A failed compareAndSet means the state changed in the meantime, so the state is read
      // again.
      if (is0.l.compareAndSet(jobSupport, state, on1.t)) {
        return
      }
    }
  }

  override fun a(): Boolean = true

  override fun c(): l51? = null

  override fun toString(): String {
    val simpleName = javaClass.simpleName
    val formattedHash = w60.u(this)
    return "$simpleName@$formattedHash[job@${w60.u(job)}]"
  }
}
