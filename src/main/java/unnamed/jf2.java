/*
 * Abstract base joining ef2 and lf2, building ef2 with a null argument.
 */
package unnamed;

public abstract class jf2 extends ef2 implements lf2 {

    public static final int a;

    static {
        a = 0;
    }

    protected jf2() {
        super(null);
    }
}
