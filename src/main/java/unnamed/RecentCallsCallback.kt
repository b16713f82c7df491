/*
 * A CallJob subtype that adds no members of its own.
 */
package unnamed

interface RecentCallsCallback : CallJob
