/*
 * Shares one Random instance for booleans and for the decimal text of any int, negatives included.
 */
package unnamed

import java.util.Random

object RandomUtil {
  private val random = Random()

  fun nextBoolean(): Boolean {
    return random.nextBoolean()
  }

  fun nextIntString(): String {
    return random.nextInt().toString()
  }
}
