/*
 * Names the three ways an item and its placeholder can move.
 */
package unnamed

enum class PlaceholderMoveType {
    ITEM_TO_PLACEHOLDER,
    PLACEHOLDER_TO_ITEM,
    PLACEHOLDER_POSITION_CHANGE
}
