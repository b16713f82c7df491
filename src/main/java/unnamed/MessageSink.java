/*
 * Declares a sink that can report whether it is enabled, handle n72 values and log a string.
 */
package unnamed;

public interface MessageSink {
    boolean isEnabled();

    void handle(n72... specs);

    void log(String str);
}
