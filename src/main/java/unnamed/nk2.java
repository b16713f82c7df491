/*
 * A binder interface, since it extends IInterface, that declares fifteen methods. Ten of them take
 * a u03 target as their last argument. The others return lists of ov2 or pc2, a byte array, or
 * nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface nk2
        extends IInterface {
    public void A0(Bundle bundle, u03 target);

    public void C0(ce2 payload, u03 target);

    public List<ov2> D(String first, String second, String third, boolean flag);

    public List<ov2> D0(String first, String second, boolean flag, u03 target);

    public void F(u03 target);

    public void G0(u03 target);

    public List<pc2> I(String first, String second, u03 target);

    /**
     * Returns raw bytes built from a ce2 payload and a string.
     */
    public byte[] Q(ce2 payload, String text);

    public List<pc2> Y(String first, String second, String third);

    public void Z(ov2 entry, u03 target);

    public String e0(u03 target);

    public void m(u03 target);

    public void p(long value, String first, String second, String third);

    public void r0(pc2 entry, u03 target);

    public void z(u03 target);
}
