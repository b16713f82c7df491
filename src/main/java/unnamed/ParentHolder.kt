/*
 * Links an object to its parent; null marks the top.
 */
package unnamed

public interface ParentHolder  {

    public val parent: ParentHolder?
}
