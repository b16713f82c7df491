package unnamed;

/**
 * Base for a value source that also receives values.
 */
public abstract class AbstractCallback extends StreamSource implements ValueReceiver, Observer2 {

    @Override
    public abstract void emit(Object value);

    /**
     * Returns this when it is already replayable, so repeated calls never wrap twice.
     */
    public AbstractCallback asReplayable() {
        if (this instanceof ReplayableCallback) {
            return this;
        } else {
            return new ReplayableCallback<>(this);
        }
    }
}
