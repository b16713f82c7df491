/*
 * Adds nothing to AdapterBase, so every behavior comes from the base class.
 */
package unnamed;

public class NoOpAdapter extends AdapterBase {
}
