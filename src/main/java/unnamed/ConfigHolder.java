/*
 * Holds one lazily created shared instance along with a Config field that starts out null, beside
 * a fixed default Config built from zeros and false flags.
 */
package unnamed;

public final class ConfigHolder {
    public static final Config DEFAULT_CONFIG = new Config(0, false, false, 0, 0);
    public static ConfigHolder instance;
    public Config config;

    /**
     * The static synchronized method and the inner block lock the same class object, so the first
     * call creates the instance exactly once.
     */
    public static synchronized ConfigHolder getInstance() {
        ConfigHolder configHolder;
        synchronized (ConfigHolder.class) {
            if (instance == null) {
                instance = new ConfigHolder();
            }
            configHolder = instance;
        }
        return configHolder;
    }
}
