/*
 * Abstract subclass of hs0 that adds no members of its own.
 */
package unnamed

public abstract class BaseViewHandler : hs0()
