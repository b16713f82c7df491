/*
 * Exposes a shared array holding the flags Flags.first and Flags.second, in that order.
 */
package unnamed;

public final class FlagList {
    public static final Flag[] flags = {Flags.first, Flags.second};
}
