/*
 * Gives object pools a fresh, empty ArrayList on every create call.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Supply an {@link ArrayList}.
 */
public class ArrayListSupplier implements ObjectPools.Supplier {

    @Override
    public Object create() {
        return new ArrayList<>();
    }
}
