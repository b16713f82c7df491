/*
 * Supplies an integer position, read by callers through getIndex.
 */
package unnamed;

public interface Indexed {
    int getIndex();
}
