package unnamed;

import java.util.Random;

public final class jh1 implements ue1 {

    /**
     * Stateless shared instance whose get always yields null.
     */
    public static final jh1 a = new jh1();

    @Override
    public final Object get() {
        // Reading the field initialises kh1 before the null result is returned.
        final Random NULL_RANDOM;
        NULL_RANDOM = kh1.j;

        final String name;
        name = null;

        return name;
    }
}
