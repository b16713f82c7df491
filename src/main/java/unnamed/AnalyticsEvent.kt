/*
 * Lists analytics events, each carrying its logged name in eventName; the two review events log
 * names that differ from their constant names.
 */
package unnamed

enum class AnalyticsEvent(val eventName : String) {
    CONTACT_ADD("contact_add"),
    CONTACT_EDIT("contact_edit"),
    CONTACT_SEARCH("contact_search"),
    START_CALL("start_call"),
    REVIEW_SUCCESS("review_successful"),
    REVIEW_FAIL("review_failure")

}
