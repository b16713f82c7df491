/*
 * Maps one object to another through a single untyped apply method.
 */
package unnamed;

public interface Transformer {
    Object apply(Object obj);
}
