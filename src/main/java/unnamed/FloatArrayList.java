/*
 * A growable list of primitive floats behind the boxed List API. Values live in the elements
 * array, and only the first count slots hold data. Every mutator first calls ensureIsMutable. When
 * the array is full it is reallocated larger. Structural changes bump the inherited modCount for
 * iterators. equals and hashCode compare raw float bits, so they agree with each other.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class FloatArrayList extends BaseMutableList implements RandomAccess, FloatList {
    /**
     * Backing storage; the slots from count onward are spare capacity and may hold stale values.
     */
    public float[] elements;
    /**
     * Number of live elements; the methods here assume it never exceeds elements.length.
     */
    public int count;

    static {
        new FloatArrayList(new float[0], 0).isMutable = false;
    }

    public FloatArrayList() {
        // Starts empty with room for 10 floats.
        this(new float[10], 0);
    }

    /**
     * The array is taken as is, not copied, so later writes by the caller show through.
     */
    public FloatArrayList(float[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final void add(int index, Object element) {
        // Unboxing throws NullPointerException for null and ClassCastException for a non-Float,
        // before anything changes.
        float value = (Float) element;
        ensureIsMutable();
        // index equal to count is allowed and appends at the end.
        if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        float[] array = this.elements;
        if (this.count < array.length) {
            // With spare room the tail shifts right by one in place; e.g. count 3, index 1 moves
            // slots 1..2 to 2..3.
            System.arraycopy(array, index, array, index + 1, this.count - index);
        } else {
            // When full, a larger array is sized by DurationFormatter.scaleAndAdd, and the head
            // and tail are copied around a gap at index in one pass.
            float[] grown = new float[DurationFormatter.scaleAndAdd(this.count, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, index);
            System.arraycopy(this.elements, index, grown, index + 1, this.count - index);
            this.elements = grown;
        }
        this.elements[index] = value;
        this.count++;
        modCount++;
    }

    @Override
    public final boolean add(Object element) {
        addFloat((Float) element);
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        Charset charset = TextEncoding.charset;
        // A null collection throws NullPointerException.
        Objects.requireNonNull(collection);
        if (!(collection instanceof FloatArrayList)) {
            // Other collection types are added one element at a time through the superclass.
            return super.addAll(collection);
        }
        FloatArrayList other = (FloatArrayList) collection;
        int otherCount = other.count;
        // Adding an empty FloatArrayList returns false and leaves this list and modCount
        // untouched.
        if (otherCount == 0) {
            return false;
        }
        int currentCount = this.count;
        // Guards against int overflow of the new size; e.g. count Integer.MAX_VALUE - 1 plus 2
        // more fails the test and throws OutOfMemoryError.
        if (Integer.MAX_VALUE - currentCount >= otherCount) {
            int newCount = currentCount + otherCount;
            float[] array = this.elements;
            if (newCount > array.length) {
                // Grows to exactly the new size, with no spare room left.
                this.elements = Arrays.copyOf(array, newCount);
            }
            System.arraycopy(other.elements, 0, this.elements, this.count, other.count);
            this.count = newCount;
            modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatArrayList)) {
            // Other list types fall back to the superclass element-by-element comparison.
            return super.equals(obj);
        }
        FloatArrayList other = (FloatArrayList) obj;
        if (this.count != other.count) {
            return false;
        }
        float[] otherElements = other.elements;
        for (int i = 0; i < this.count; i++) {
            // Comparing bit patterns makes NaN equal to NaN and 0.0f differ from -0.0f, matching
            // hashCode.
            if (Float.floatToIntBits(this.elements[i]) != Float.floatToIntBits(otherElements[i])) {
                return false;
            }
        }
        return true;
    }

    public final void addFloat(float value) {
        ensureIsMutable();
        int size = this.count;
        float[] array = this.elements;
        // Reallocates only when every slot is in use; otherwise the value goes into the next spare
        // slot.
        if (size == array.length) {
            float[] grown = new float[DurationFormatter.scaleAndAdd(size, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, size);
            this.elements = grown;
        }
        this.elements[this.count++] = value;
    }

    public final String outOfBoundsMessage(int index) {
        int size = this.count;
        // e.g. index 5 on a list of 3 gives "Index:5, Size:3".
        return new StringBuilder(35).append("Index:").append(index).append(", Size:").append(size).toString();
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return Float.valueOf(this.elements[index]);
    }

    public final void checkIndex(int index) {
        // Valid indexes run from 0 to count - 1; spare capacity beyond count is never readable.
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < this.count; i++) {
            // Same 31-multiplier scheme as List.hashCode over raw bits; e.g. the list [1.0f] gives
            // 31 + 1065353216 = 1065353247.
            result = result * 31 + Float.floatToIntBits(this.elements[i]);
        }
        return result;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Float)) {
            return -1;
        }
        float value = (Float) obj;
        int size = this.count;
        for (int i = 0; i < size; i++) {
            // Uses ==, unlike equals, so NaN is never found and 0.0f matches a stored -0.0f.
            if (this.elements[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int capacity) {
        // The copy gets its own array of exactly capacity slots; a capacity below count would drop
        // elements, so it is rejected.
        if (capacity >= this.count) {
            return new FloatArrayList(Arrays.copyOf(this.elements, capacity), this.count);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        float[] array = this.elements;
        float removed = array[index];
        int size = this.count;
        // The tail shifts left only when the removed element is not the last; the vacated final
        // slot keeps its old value but lies beyond count.
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        this.count--;
        modCount++;
        return Float.valueOf(removed);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex >= fromIndex) {
            float[] array = this.elements;
            // e.g. count 5 and range [1, 3) move slots 3..4 to 1..2, and count becomes 3.
            System.arraycopy(array, toIndex, array, fromIndex, this.count - toIndex);
            this.count -= toIndex - fromIndex;
            modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    @Override
    public final Object set(int index, Object obj) {
        float value = (Float) obj;
        ensureIsMutable();
        checkIndex(index);
        float[] array = this.elements;
        float previous = array[index];
        array[index] = value;
        // Size is unchanged, so modCount is not touched.
        return Float.valueOf(previous);
    }
}
