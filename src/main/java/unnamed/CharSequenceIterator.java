package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the characters of a TextWrapper, returning each one in a new TextWrapper.
 */
public final class CharSequenceIterator implements Iterator {
    public final TextWrapper text;
    public int index;

    @Override public final boolean hasNext() {
        return index < text.value.length();
    }

    /**
     * Each call yields a new one-character TextWrapper. Throws NoSuchElementException once index
     * reaches the text length.
     */
    @Override public final Object next() {
        if (index >= text.value.length()) throw new NoSuchElementException();
        return new TextWrapper(String.valueOf(text.value.charAt(index++)));
    }

    public CharSequenceIterator(TextWrapper text) {
        this.text = text;
        index = 0;
    }
}
