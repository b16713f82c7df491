package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Map;

/**
 * A {@link MutableData} that observes other {@link LiveData} sources while it has active
 * observers itself.
 */
public class MediatorData<T> extends MutableData<T> {
    public IterableMap<LiveData<?>, SourceObserver<?>> sources = new IterableMap<>();

    /**
     * Starts to listen to the given {@code source} LiveData; {@code onChanged} is called when
     * the {@code source} value changes, and only while this {@code MediatorData} has active observers.
     * <p> If the given LiveData is already added as a source but with a different observer,
     * {@link IllegalArgumentException} will be thrown.
     *
     * @param source    the {@code LiveData} to listen to
     * @param onChanged the observer that will receive events from the {@code source}
     * @param <S>       the type of data held by {@code source}
     */
    public <S> void addSource(LiveData<S> source, DataObserver<? super S> onChanged) {
        SourceObserver<S> e = new SourceObserver<>(source, onChanged);
        // putIfAbsent keeps the first observer registered for a source, so a repeat call with that
        // same observer is a no-op.
        SourceObserver<?> existing = sources.putIfAbsent(source, e);
        // Observers are compared by identity, so an equal but distinct observer instance still
        // throws.
        if (existing != null && existing.observer != onChanged) {
            throw new IllegalArgumentException(
                    "This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        // While inactive the source is only recorded; onActive subscribes it later.
        if (hasActiveObservers()) {
            source.observeForever(e);
        }
    }

    public static class SourceObserver<V> implements DataObserver<V> {
        public final LiveData<V> source;
        public final DataObserver<? super V> observer;
        // Version of the source last passed on to the observer
        public int version = -1;

        public SourceObserver(LiveData<V> source, final DataObserver<? super V> observer) {
            this.source = source;
            this.observer = observer;
        }

        @Override
        public void onChanged(V v) {
            // Forwards only when source.g differs from the value recorded on the last forward, so
            // repeated calls with an unchanged g reach the observer once.
            if (version != source.g) {
                version = source.g;
                observer.onChanged(v);
            }
        }
    }

    @Override
    public void onActive() {
        // Sources are observed only between onActive and onInactive, which undo each other.
        for (Map.Entry<LiveData<?>, SourceObserver<?>> source : sources) {
            SourceObserver value = source.getValue();
            value.source.observeForever(value);
        }
    }

    @Override
    public void onInactive() {
        for (Map.Entry<LiveData<?>, SourceObserver<?>> source : sources) {
            SourceObserver value = source.getValue();
            value.source.removeObserver(value);
        }
    }
}
