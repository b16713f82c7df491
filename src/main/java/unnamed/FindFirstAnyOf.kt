/*
 * Returns the earliest index at or after initialIndex where any given string occurs, paired with
 * that string's length, or null when none occurs.
 */
package unnamed

class FindFirstAnyOf(
  private val strings: List<String>,
  private val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair<Int, Int>?> {
  override fun invoke(
    sequence: CharSequence,
    initialIndex: Int
  ): Pair<Int, Int>? {
    val match: Pair<Int, String>? = run {
      // One case-sensitive string uses indexOf. Otherwise every index is scanned, and the first
      // string in list order wins, so "a" beats "ab" at the same index.
      if (!ignoreCase && strings.size == 1) {
        val string = strings.single()
        val index = sequence.indexOf(string, initialIndex)
        return@run if (index < 0) null else index to string
      }

      // A negative start is clamped to 0.
      for (index in initialIndex.coerceAtLeast(0)..sequence.length) {
        val matchingString = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, ignoreCase) }
        if (matchingString != null)
          return@run index to matchingString
      }
      null
    }
    // index of the match paired with the length of the matched string
    return match?.let { it.first to it.second.length }
  }
}
