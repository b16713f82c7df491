package unnamed;

/**
 * A pair of flags whose combined value is their bitwise OR.
 */
public class FlagPair {
    public int flagA;
    public int flagB;

    public FlagPair(int flagA, int flagB) {
        this.flagA = flagA;
        this.flagB = flagB;
    }

    public FlagPair() {
    }

    /**
     * For example, flagA 1 and flagB 4 give 5.
     */
    public int combinedFlags() {
        return flagA | flagB;
    }

    /**
     * Clears a set flag
     *
     * @param flag which flag to turn off
     */
    public void clearFlag(int flag) {
        // Only 1 clears flagB, and any other value, including 0, clears flagA.
        if (flag == 1) {
            flagB = 0;
        } else {
            flagA = 0;
        }
    }
}
