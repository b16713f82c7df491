/*
 * Process-wide singleton INSTANCE holding two mutable boolean flags that both start false.
 */
package unnamed;

public class FlagHolder implements ViewPagerListenerSpec {
    public static final FlagHolder INSTANCE = new FlagHolder();
    public boolean active = false;
    public boolean verbose = false;
}
