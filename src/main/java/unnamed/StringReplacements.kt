package unnamed

/** Replaces every occurrence of each pair's first text by its second, pair by pair in order. */
fun String.replaceAll(vararg replacements: Pair<String, String>): String =
    replacements.fold(this) { text, (old, new) -> text.replace(old, new) }
