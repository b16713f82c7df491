/*
 * Matches weak references whose referent has been garbage collected, so callers can prune them.
 */
package unnamed

import java.lang.ref.WeakReference

internal object ClearedRefFilter: (WeakReference<*>) -> Boolean {
	override fun invoke(reference: WeakReference<*>): Boolean {
		return reference.get() == null
	}
}
