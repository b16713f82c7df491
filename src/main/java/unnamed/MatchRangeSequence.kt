/*
 * Splits input into the ranges between the matches that getNextMatch finds and yields them lazily.
 * The iterator computes one range ahead in calculateNext and caches it until next takes it, and
 * both hasNext and next compute it when the state is unknown. A positive limit caps how many
 * ranges are produced, the last of them running to the end of input.
 */
package unnamed

class MatchRangeSequence(
  val input: CharSequence,
  val startIndex: Int,
  val limit: Int,
  val getNextMatch: (CharSequence, Int) -> Pair2<Int, Int>?
) : SequenceSource<IntRange> {
  override fun iterator() = object : Iterator<IntRange> {
    var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
    var nextRange: IntRange? = null
    var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
    var nextSearchIndex: Int = currentStartIndex
    var counter = 0

    private fun calculateNext() {
      if (nextSearchIndex < 0) {
        nextState = 0
        nextRange = null
        return
      }
      // With limit 2, the second call takes the rest of the input as the final range. A negative
      // search index means the final range was already produced.
      if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
        nextRange = IntRange(currentStartIndex, input.lastIndex)
        nextSearchIndex = -1
      } else {
        val match = this@MatchRangeSequence.getNextMatch(input, nextSearchIndex)
        if (match == null) {
          nextRange = IntRange(currentStartIndex, input.lastIndex)
          nextSearchIndex = -1
        } else {
          val index = match.first
          val length = match.second
          nextRange = currentStartIndex until index
          currentStartIndex = index + length
          // After an empty match the search moves on by one character, or it would find the same
          // match forever. Example: an empty match at 3 from start 0 yields 0..2, and searching
          // resumes at 4.
          nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
        }
      }
      nextState = 1
    }

    override fun next(): IntRange {
      if (nextState == -1)
        calculateNext()

      if (nextState == 0)
        throw NoSuchElementException()

      val result = nextRange!!

      nextRange = null
      nextState = -1
      return result
    }

    override fun hasNext(): Boolean {
      if (nextState == -1)
        calculateNext()

      return nextState == 1
    }
  }
}
