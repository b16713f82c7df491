/*
 * Contract for keys that feed their content into a MessageDigest and redefine equality and
 * hashing.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestKey {
    public static final Charset utf8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest digest);

    @Override
    boolean equals(Object other);

    @Override
    int hashCode();
}
