/*
 * Holds a number, a contact source and a display name, each of which may be null.
 */
package unnamed

class PhoneLookupResult(val number: String?, val contact: EntrySource?, val displayName: String?)
