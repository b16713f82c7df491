/*
 * Holds one string value, fixed once at construction.
 */
package unnamed;

public final class Label {
    

    public final String value;

    public Label(String value) {
        this.value = value;
    }
}
