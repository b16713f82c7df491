/*
 * Base for a property reference whose equality and hash come from the owner given by e(), the name
 * o, the signature p and the receiver m. When compared with any other vs0, and when printed, it
 * defers to the reflected form from a().
 */
package unnamed;

public abstract class je1 extends gk implements vs0 {
    public je1() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof je1) {
            je1 that = (je1) obj;
            return e().equals(that.e()) && o.equals(that.o) && p.equals(that.p) && d80.f(m, that.m);
        } else if (obj instanceof vs0) {
            // Against a different vs0 type, the other object decides equality against this one's
            // reflected form.
            return obj.equals(a());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int ownerHash = e().hashCode() * 31;
        int nameHash = HashCombiner.combine(o, ownerHash, 31);
        return p.hashCode() + nameHash;
    }

    @Override
    public String toString() {
        ps0 reflected = a();
        if (reflected != this) {
            return reflected.toString();
        }
        // Used only when a() gives back this object itself, producing "property <name> (Kotlin
        // reflection is not available)".
        return StringConcat.appendToString(StringConcat.builder("property "), o, " (Kotlin reflection is not available)");
    }

    public je1(Object receiver, Class owner, String name, String signature, int flags) {
        // Bit 0 of flags becomes the boolean passed to the superclass.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }
}
