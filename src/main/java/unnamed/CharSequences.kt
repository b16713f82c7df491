/*
 * Static char sequence helpers: a Sequence view, the first character with NoSuchElementException
 * on empty input, and a prefix whose length is clamped.
 */
package unnamed

import java.util.NoSuchElementException

open class CharSequences : qt1() {
    companion object {
        @JvmStatic
        fun CharSequence.charsAsSequence(): Sequence<Char> {
            if (length == 0) return emptySequence()
            return Sequence { iterator() }
        }

        @JvmStatic
        fun CharSequence.first(): Char {
            if (length == 0)
                throw NoSuchElementException("Char sequence is empty.")
            return this[0]
        }

        @JvmStatic
        fun String.takeChars(i: Int): String {
            require(i >= 0) { "Requested character count $i is less than zero." }
            // The count is clamped to the length: on "abc", takeChars(2) gives "ab" and
            // takeChars(10) gives "abc".
            return substring(0, minOf(i, length))
        }
    }
}
