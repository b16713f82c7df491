/*
 * Singleton incomplete state whose string form is the label Active.
 */
package unnamed

public object ActiveState : IncompleteState {
    override fun toString(): String = "Active"
}
