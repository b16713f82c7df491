/*
 * A random-bit source whose shared Default instance forwards nextBits and nextInt2 to the
 * implementation that PlatformSupport.instance supplies once, when the companion initializes.
 */
package unnamed

import java.io.Serializable

abstract class RandomSource2 {

	abstract fun nextBits(bitCount: Int): Int

	abstract fun nextInt2(): Int

	class DefaultRandom : RandomSource2(), Serializable {
		override fun nextInt2(): Int = defaultImpl.nextInt2()
		override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
	}

	companion object {
		val Default = DefaultRandom()

		private val defaultImpl: RandomSource2 = PlatformSupport.instance.defaultRandom()
	}
}
