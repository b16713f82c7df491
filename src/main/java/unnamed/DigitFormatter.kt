/*
 * Maps any Unicode decimal digit to its ASCII form, so Arabic-Indic '٣' becomes '3'; other
 * characters pass through unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object DigitFormatter : Lambda<Char>(1), Function1<Char, Char> {
    override fun invoke(c: Char) = if (c.isDigit()) Character.forDigit(Character.digit(c, 10), 10) else c
}
