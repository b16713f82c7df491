/*
 * Abstract base whose only state is the upstream source given by subclasses.
 */
package unnamed;

public abstract class ForwardingMapper<T, U> extends c71<U> {

    public final x81<T> source;

    public ForwardingMapper(x81<T> source) {
        this.source = source;
    }
}
