/*
 * Value type wrapping one identifier string, equal to any Report.Session.User that reports the
 * same identifier.
 */
package unnamed;

public final class UserIdentifier extends Report.Session.User {

    public final String identifier;

    public UserIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Report.Session.User) {
            Report.Session.User that = (Report.Session.User) o;
            // identifier must be non-null, because equals and hashCode dereference it.
            return this.identifier.equals(that.getIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With one field, h is 1000003 XOR the string's hash. For example, "a" (hash 97) gives
        // 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= identifier.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "User{"
                + "identifier=" + identifier
                + "}";
    }

}
