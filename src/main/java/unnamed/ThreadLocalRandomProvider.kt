/*
 * Each read of random returns the calling thread's ThreadLocalRandom, so a cached value belongs to
 * one thread only.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
