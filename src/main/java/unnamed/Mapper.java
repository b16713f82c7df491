/*
 * Declares conversion from input to output models and between data models.
 */
package unnamed;

public interface Mapper {
    OutputModel mapIn(InputModel input);

    DataModel mapOut(DataModel value);
}
