/*
 * Completable source whose kind picks its behavior. Kind 0 fails each subscriber at once with the
 * payload as a Throwable. Other kinds subscribe the observer to the payload as an OutputFlow.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.CompletableObserver;

public final class SourceAdapter extends co {
    public final int kind;
    public final Object payload;

    public SourceAdapter(Object obj, int i) {
        super();
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public void emit(CompletableObserver completableObserver) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) this.payload;
                // Rx requires onSubscribe before any terminal signal, so an empty disposable is
                // sent first.
                completableObserver.onSubscribe(EmptyDisposable.INSTANCE);
                completableObserver.onError(error);
                return;
            default:
                ((OutputFlow) this.payload).subscribe(completableObserver);
                return;
        }
    }
}
