/*
 * Factory that builds a CallContext from a given Value.
 */
package unnamed;

public interface ProviderFactory {
    CallContext create(Value value);
}
