/*
 * A decoder that accepts every source and builds its result with ge.e from the dj0 source's b()
 * and the stored ee.
 */
package unnamed;

public final class jj0 implements li1 {

    public final ee a;

    public jj0(ee a) {
        this.a = a;
    }

    @Override
    public fi1 a(Object source, int width, int height, ma1 options) {
        return ge.e(((dj0) source).b(), a);
    }

    @Override
    public boolean b(Object source, ma1 options) {
        return true;
    }
}
