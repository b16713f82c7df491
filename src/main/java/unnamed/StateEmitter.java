/*
 * Translates each Resource emitted by a reactive stream into a call-log state posted to the
 * owner's LiveData. Loading and Success map to fixed signals from CallStateHolder, and Failure
 * posts a new failure carrying the same throwable. Any other value posts nothing. When alsoNotify
 * is set, the same state is also posted to the separate state LiveData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class StateEmitter implements Consumer<Object> {
    public final CallDataSource owner;
    public final boolean alsoNotify;

    public StateEmitter(CallDataSource callDataSource, boolean alsoNotify) {
        this.owner = callDataSource;
        this.alsoNotify = alsoNotify;
    }

    @Override
    public final void accept(Object obj) {
        CallDataSource callDataSource = this.owner;
        boolean alsoNotify = this.alsoNotify;
        Resource resource = (Resource) obj;
        // postValue may be called from any thread, which suits a stream consumer. If several
        // values are posted before the main thread handles them, only the last is delivered.
        Intrinsics.checkNotNullParameter(callDataSource, "this$0");
        if (resource instanceof Resource.Loading) {
            MutableLiveData callLogs = callDataSource.getCallLogs();
            CallStateHolder callStateHolder = CallStateHolder.INSTANCE;
            callLogs.postValue(CallStateHolder.secondSignal);
            if (alsoNotify) {
                callDataSource.getCallLogsState().postValue(CallStateHolder.secondSignal);
            }
        } else if (resource instanceof Resource.Success) {
            MutableLiveData callLogs2 = callDataSource.getCallLogs();
            CallStateHolder callStateHolder2 = CallStateHolder.INSTANCE;
            callLogs2.postValue(CallStateHolder.thirdSignal);
            if (alsoNotify) {
                callDataSource.getCallLogsState().postValue(CallStateHolder.thirdSignal);
            }
        } else if (resource instanceof Resource.Failure) {
            MutableLiveData callLogs3 = callDataSource.getCallLogs();
            CallStateHolder callStateHolder3 = CallStateHolder.INSTANCE;
            Resource.Failure failure = (Resource.Failure) resource;
            Throwable th = failure.getThrowable();
            Intrinsics.checkNotNullExpressionValue(th, "throwable");
            // The posted failure wraps CallStateHolder.INSTANCE instead of reusing the incoming
            // failure object, but it keeps the same throwable.
            callLogs3.postValue(new Resource.Failure(callStateHolder3, th));
            if (alsoNotify) {
                MutableLiveData callLogsState = callDataSource.getCallLogsState();
                Throwable th2 = failure.getThrowable();
                Intrinsics.checkNotNullExpressionValue(th2, "throwable");
                callLogsState.postValue(new Resource.Failure(callStateHolder3, th2));
            }
        }
    }
}
