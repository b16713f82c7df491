/*
 * Supplies a ResultValue on demand through its one method.
 */
package unnamed;

public interface ResultProvider {
    ResultValue provide();
}
