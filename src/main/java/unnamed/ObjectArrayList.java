/*
 * A generic list backed by an array, of which only the first count slots are live. Every mutator
 * first calls ensureIsMutable, and structural changes bump modCount. EMPTY is a shared frozen
 * instance, and mutableCopyWithCapacity makes independent mutable copies.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList<E> extends BaseMutableList<E> implements RandomAccess {
    /**
     * Shared empty list; the static block below marks it immutable, so any mutator call on it
     * fails in ensureIsMutable.
     */
    public static final ObjectArrayList<Object> EMPTY = new ObjectArrayList<>(new Object[0], 0);
    public E[] elements;
    public int count;

    static {
        EMPTY.isMutable = false;
    }

    /**
     * The array is used as is, not copied, and count must not exceed its length.
     */
    public ObjectArrayList(E[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        int size = this.count;
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(size);
        return sb.toString();
    }

    @Override
    public final void add(int index, E element) {
        ensureIsMutable();
        // index equal to count is allowed and appends.
        if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        E[] array = this.elements;
        if (this.count < array.length) {
            // With spare room the tail shifts right by one in place; e.g. count 4, index 0 moves
            // slots 0..3 to 1..4.
            System.arraycopy(array, index, array, index + 1, this.count - index);
        } else {
            // When full, a larger array is sized by DurationFormatter.scaleAndAdd, and the head
            // and tail are copied around the gap at index.
            E[] grown = (E[]) new Object[DurationFormatter.scaleAndAdd(this.count, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, index);
            System.arraycopy(this.elements, index, grown, index + 1, this.count - index);
            this.elements = grown;
        }
        this.elements[index] = element;
        this.count++;
        modCount++;
    }

    @Override
    public final E get(int index) {
        checkIndex(index);
        // May return null, since null elements are stored like any other.
        return this.elements[index];
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int capacity) {
        // The copy gets its own array of exactly capacity slots; a capacity below count is
        // rejected.
        if (capacity >= this.count) {
            return new ObjectArrayList(Arrays.copyOf(this.elements, capacity), this.count);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final E remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        E[] array = this.elements;
        E removed = array[index];
        if (index < this.count - 1) {
            // Closes the gap only when the removed element is not the last; the stale final slot
            // lies beyond count.
            System.arraycopy(array, index + 1, array, index, (this.count - index) - 1);
        }
        this.count--;
        modCount++;
        return removed;
    }

    @Override
    public final E set(int index, E element) {
        ensureIsMutable();
        checkIndex(index);
        E[] array = this.elements;
        E previous = array[index];
        array[index] = element;
        // Unlike the float list, replacing an element here also bumps modCount.
        modCount++;
        return previous;
    }

    @Override
    public final boolean add(E element) {
        ensureIsMutable();
        if (this.count == this.elements.length) {
            // Grows to count * 3 / 2 + 1; e.g. a full list of 10 grows to 16 slots.
            this.elements = Arrays.copyOf(this.elements, ((this.count * 3) / 2) + 1);
        }
        this.elements[this.count++] = element;
        modCount++;
        return true;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
