/*
 * Parcelable record of two longs, a flag, four strings and a Bundle, rebuilt from parcels by the
 * lh2 CREATOR. writeToParcel writes the fields in a fixed order between m32.t and m32.w. The longs
 * and the flag are each written as an int constant followed by the value, and the strings and
 * Bundle go through m32 helpers with indexes 4 to 8.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class jh2 extends o {

    public static final Parcelable.Creator<jh2> CREATOR = new lh2();
    public final long l;
    public final long m;
    public final boolean n;
    public final String o;
    public final String p;
    public final String q;
    public final Bundle r;
    public final String s;

    public jh2(long startTime, long endTime, boolean enabled, String name, String origin, String value, Bundle extras, String source) {
        this.l = startTime;
        this.m = endTime;
        this.n = enabled;
        this.o = name;
        this.p = origin;
        this.q = value;
        this.r = extras;
        this.s = source;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        final int b;
        // The value returned here must be given to m32.w at the end of the write.
        b = m32.t(dest, 20293);

        final long startTime;
        startTime = this.l;

        // Each constant written before a value has to stay paired with that value for reading to
        // line up.
        dest.writeInt(524289);
        dest.writeLong(startTime);
        final boolean enabled = this.n;

        final long endTime;
        endTime = this.m;

        final int enabled5;
        // The flag is written as int 1 or 0.
        if (enabled) {
            enabled5 = 1;
        } else {
            enabled5 = 0;
        }

        dest.writeInt(524290);
        dest.writeLong(endTime);

        dest.writeInt(262147);
        dest.writeInt(enabled5);

        m32.q(dest, 4, this.o, false);

        m32.q(dest, 5, this.p, false);

        m32.q(dest, 6, this.q, false);

        // The Bundle goes in at index 7, between the third and fourth strings.
        m32.n(dest, 7, this.r, false);

        m32.q(dest, 8, this.s, false);

        m32.w(dest, b);
    }
}
