/*
 * Keeps distinct non-null elements in one array, with mask equal to the length minus 1 and
 * threshold at three quarters of the length; masking relies on the length being a power of two,
 * which doubling keeps. add hashes an element to a home slot, walks forward to an equal element or
 * a free slot, and doubles the table once size reaches threshold. shiftDelete closes the gap a
 * removal leaves so later probes still reach every element.
 */
package unnamed;

/**
 * An open-addressing hash-table with linear probing implementation of a Set.
 *
 * @param <T> the element type of the set
 */
public final class ObjectHashSet<T> {
    public int size;

    public int mask;

    public int threshold;

    public T[] table;

    @SuppressWarnings("unchecked")
    public ObjectHashSet() {
        int requestedCapacity = Helpers.tableSizeFor(16);
        mask = requestedCapacity - 1;
        threshold = (int) (((float) (requestedCapacity)) * ((float) (0.75f)));
        table = (T[]) new Object[(requestedCapacity)];
    }

    @SuppressWarnings("unchecked")
    public boolean add(T t) {
        T[] z = table;
        int mask = this.mask;
        // t must not be null, since hashCode is called on it.
        int index = hash(t.hashCode()) & mask;
        T k = z[index];
        if (k != null) {
            if (k.equals(t)) {
                return false;
            }

            // Probing wraps through the mask and ends because the threshold always leaves free
            // slots.
            for (; ; ) {
                index = (index + 1) & mask;
                k = z[index];
                if (k == null) {
                    break;
                }
                if (k.equals(t)) {
                    return false;
                }
            }
        }

        z[index] = t;
        int c = this.size + 1;
        this.size = c;
        // With 16 slots the 12th add doubles the table to 32 slots, threshold 24.
        if (c >= threshold) {
            T[] a = table;
            int length = a.length;
            int newLength = length << 1;
            int newMask = newLength - 1;
            T[] b = (T[]) new Object[newLength];
            // Walks the old array from its end, skipping empty slots, until exactly size entries
            // are re-placed.
            for (int j = this.size; j-- != 0; ) {
                while (a[--length] == null)
                    ;

                int p = hash(a[length].hashCode()) & newMask;
                if (b[p] != null) {
                    do {
                        p = (p + 1) & newMask;
                    } while (b[p] != null);
                }

                b[p] = a[length];
            }
            this.mask = newMask;
            this.threshold = (int) ((newLength) * ((float) (0.75f)));
            this.table = b;
        }
        return true;
    }

    public boolean shiftDelete(int last, T[] c, int mask) {
        size--;
        int slot;
        T o;
        for (; ; ) {
            // Find the next entry that may be moved into the freed slot.
            for (slot = last + 1; ; slot++) {
                slot &= mask;
                o = c[slot];
                if (o == null) {
                    c[last] = null;
                    return true;
                }

                // r is the moved candidate's home slot. It may fill last only if r does not lie
                // cyclically in (last, slot]: with last 3 and slot 5, r 4 keeps it in place while
                // r 2 moves it.
                int r = hash(o.hashCode()) & mask;
                if (last <= slot) {
                    if (last >= r || r > slot) {
                        break;
                    }
                } else {
                    if (last >= r && r > slot) {
                        break;
                    }
                }
            }

            c[last] = o;
            last = slot;
        }
    }

    /**
     * Folds the high bits of the product into the low bits that the mask keeps.
     */
    public static int hash(int x) {
        final int h = x * 0x9E3779B9;
        return h ^ (h >>> 16);
    }
}
