/*
 * Matches weak references that are cleared or that still point, by identity, to owner.
 */
package unnamed

import java.lang.ref.WeakReference

class OwnerReferenceFilter(val owner: ua1.a) : (WeakReference<ua1.a>) -> Boolean {
  override fun invoke(it: WeakReference<ua1.a>): Boolean {
    return it.get() == null || it.get() === owner
  }
}
