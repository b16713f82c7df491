package unnamed

/**
 * What the call details sheet asks its listener to do with a call. The names are what the call
 * lists compare; the notes open the call summary, where the notes are.
 */
const val ACTION_TYPE_CALL = "Call"
const val ACTION_TYPE_DETAILS = "Callsummary"
const val ACTION_TYPE_ADD_TO_CONTACTS = "AddtoContact"
const val ACTION_TYPE_COPY_NUMBER = "CopyNumber"
const val ACTION_TYPE_NOTES = ACTION_TYPE_DETAILS
