/*
 * Marks an item that carries a Date.
 */
package unnamed

import java.util.Date

interface TimestampedItem {
    val date: Date
}
