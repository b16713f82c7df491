/*
 * Removes the smallest common leading whitespace from every line and drops a blank first or last
 * line. prefixLine returns the identity function for an empty prefix and a prepending function
 * otherwise. trimIndent only asks for the empty prefix, so no text is ever added.
 */
package unnamed

fun prefixLine(prefix: String): (String) -> String =
    when {
        prefix.isEmpty() -> IdentityLambda
        else -> object : Lambda<String>(1), Function1<String, String> {
            override fun invoke(value: String): String {
                return "$prefix$value"
            }
        }
    }

fun String.trimIndent(): String {
    val lines = lines()
    val indents = lines
        .filter { !it.isBlank() }
        .map { line ->
            var indent = -1
            for (i in line.indices) {
                if (!line[i].isWhitespace()) {
                    indent = i
                    break
                }
            }
            if (indent == -1) line.length else indent
        }
    var minIndent: Int? = null
    for (indent in indents) {
        if (minIndent == null || minIndent > indent) {
            minIndent = indent
        }
    }
    // With no nonblank lines, minCommonIndent falls back to 0.
    val minCommonIndent = minIndent ?: 0
    // no indent is added to any line
    val capacity = length + lines.size * 0
    val indentFunction = prefixLine("")
    val lastIndex = lines.lastIndex
    return lines.mapIndexedNotNull { index, line ->
        // blank first and last lines are dropped
        if ((index != 0 && index != lastIndex) || !line.isBlank()) {
            require(minCommonIndent >= 0) { "Requested character count $minCommonIndent is less than zero." }
            // For lines "  a" and "    b" the minimum is 2, giving "a" and "  b"; minOf keeps
            // short blank lines from overrunning substring.
            indentFunction(line.substring(minOf(minCommonIndent, line.length)))
        } else {
            null
        }
    }.joinTo(StringBuilder(capacity), "\n").toString()
}
