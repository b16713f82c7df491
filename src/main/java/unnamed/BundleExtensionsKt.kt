/*
 * Copies a Bundle's entries into a Map and drops keys whose value is null.
 */
package unnamed

import android.os.Bundle

fun bundleToMap(m: Bundle): Map<String, Any?> = m.keySet()
    .asSequence()
    .map { k -> k to m.get(k) }
    .filter { (_, v) -> v != null }.toMap()
