/*
 * Exposes whether something is checked and whether it is enabled.
 */
package unnamed;

public interface Activatable {
    boolean isCheckedState();

    boolean isEnabledState();
}
