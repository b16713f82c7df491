/*
 * A singleton int predicate that passes a value when uf1.l maps it to nonzero.
 */
package unnamed;

public final class NonZeroPredicate implements lu2 {

    public static final lu2 INSTANCE = new NonZeroPredicate();

    @Override
    public final boolean test(int i) {
        return uf1.l(i) != 0;
    }
}
