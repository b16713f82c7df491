/*
 * Shared predicate that accepts an int exactly when w60.J returns nonzero for it.
 */
package unnamed;

public final class DefaultIntPredicate implements lu2 {
    public static final lu2 INSTANCE = new DefaultIntPredicate();

    @Override
    public final boolean a(int value) {
        return w60.J(value) != 0;
    }
}
