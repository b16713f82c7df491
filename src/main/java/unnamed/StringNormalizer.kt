/*
 * Declares two string-to-string transforms, normalize and restore, for implementers.
 */
package unnamed

interface StringNormalizer {
  fun normalize(value: String): String
  fun restore(value: String): String
}
