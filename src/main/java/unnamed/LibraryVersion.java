/*
 * Value object holding a non-null library name and version, with equality, hashing and text form
 * all based on both fields.
 */
package unnamed;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends AbstractLibraryVersion {

    @Nonnull
    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Nonnull
    @Override
    public String getVersion() {
        return version;
    }

    public LibraryVersion(String libraryName, String version) {
        // Both arguments must be non-null; a null throws NullPointerException with a message
        // naming the field.
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    public final String libraryName;
    public final String version;
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters of any AbstractLibraryVersion, so an instance of another
        // subclass with the same name and version also counts as equal.
        if (o instanceof AbstractLibraryVersion) {
            AbstractLibraryVersion that = (AbstractLibraryVersion) o;
            return (this.libraryName.equals(that.getLibraryName()))
                    && (this.version.equals(that.getVersion()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes with the multiplier 1000003 in a fixed order, so swapping
        // name and version normally changes the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return StringBuilderHelper.appendAndBuild(
                StringBuilderHelper.newBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="),
                version, "}");
    }
}
