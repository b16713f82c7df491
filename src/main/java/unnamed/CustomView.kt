/*
 * Open subclass of CustomViewBase that adds no members of its own.
 */
package unnamed

open class CustomView : CustomViewBase()
