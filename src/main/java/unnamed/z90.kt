package unnamed

import java.util.concurrent.RejectedExecutionException

internal open class z90(
    val m: Int = zv1.b,
    val n: Int = zv1.c,
    val p: String = "DefaultDispatcher"
) : f90() {
    /**
     * Not a constructor parameter, so every instance uses zv1.d.
     */
    val o: Long = zv1.d

    var q: ct = ct(m, n, o, p)

    /**
     * A RejectedExecutionException from q never reaches the caller.
     */
    override fun f(context: ws, block: Runnable): Unit = try {
        q.e(block, uf1.o, false)
    } catch (e: RejectedExecutionException) {
        // The scheduler refused the task; hand it to the fallback executor
        p20.s.b0(block)
    }
}
