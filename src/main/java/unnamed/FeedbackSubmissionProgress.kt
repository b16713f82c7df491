/*
 * Immutable holder for one isInProgress flag, with data-class equality and copy.
 */
package unnamed

data class FeedbackSubmissionProgress(
    val isInProgress: Boolean
)
