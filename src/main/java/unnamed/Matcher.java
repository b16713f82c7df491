package unnamed;

/**
 * A {@code Matcher} tells whether an item matches.
 */
public interface Matcher {

    /**
     * Indicates if the item matches.
     *
     * @param item the item to be checked
     * @return {@code true} if it matches
     */
    boolean matches(Object item);
}
