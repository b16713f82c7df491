/*
 * Flag telling whether the dial pad's entered digits are empty.
 */
package unnamed

data class DialPadDigits(val isDigitsEmpty: Boolean)
