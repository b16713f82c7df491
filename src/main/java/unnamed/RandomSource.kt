/*
 * Makes a java.util.Random supplied by subclasses fit RandomSource2 by delegating both overrides
 * to it.
 */
package unnamed

import java.util.Random

abstract class RandomSource : RandomSource2() {
    abstract val random: Random

    override fun nextInt2(): Int = random.nextInt()

    override fun nextBits(bound: Int): Int = random.nextInt(bound)
}
