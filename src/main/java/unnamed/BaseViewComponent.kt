/*
 * An open subclass of CustomView that adds nothing, so other components can extend it.
 */
package unnamed

open class BaseViewComponent(): CustomView()
