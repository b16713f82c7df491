/*
 * Places a flow can be entered from, each paired with its string value.
 */
package unnamed

enum class EntrySource(val value: String) {
    NONE(""),
    FROM_CONTACT_TABS("contact_tabs"),
    FROM_CALL_SUMMARY("call_summary"),
    FROM_CALLS("calls"),
    FROM_INCOMING("incoming"),
    FROM_OUTGOING("outgoing"),
    FROM_HOME("home_fragment")
}
