/*
 * Holds a Contact with its list position and highlight flag.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Contact

 class ContactLookupResult(@JvmField val contact: Contact, @JvmField val position: Int, @JvmField val highlighted: Boolean)
