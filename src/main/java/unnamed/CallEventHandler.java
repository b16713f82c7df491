/*
 * Dispatches call-related values to a CallManagerImpl, with the mode fixed at construction
 * choosing the action. Mode 0 feeds a call popped from the pending stack into the manager as a
 * Dequeued event. Mode 1 marks a new incoming call as queued idle, registers it and schedules a
 * delayed check. Any other mode runs an unanswered-call handler on the call scheduler. Mode 1
 * builds a mode 2 instance of this class as its delayed callback, so the modes work together.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.data.CallState;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class CallEventHandler implements ValueConsumer {
    public final int mode;
    public final CallManagerImpl manager;

    @Override
    public final void accept(Object obj) {
        // Every mode casts the value to IncomingCallParams, so a value of any other type fails
        // with ClassCastException.
        switch (this.mode) {
            case 0: {
                CallManagerImpl manager = this.manager;
                CallParams.IncomingCallParams params = (CallParams.IncomingCallParams) obj;
                Timber.d("Popped " + params.callId + " from pending stack and processing it.");
                manager.handleEvent(CallEvent.Dequeued.INSTANCE, params);
                return;
            }
            case 1: {
                CallManagerImpl manager = this.manager;
                CallParams.IncomingCallParams params = (CallParams.IncomingCallParams) obj;
                Timber.Tree log = Timber.Forest;
                log.debug("------> Inside incomingparams relay");
                // The state is set to queued idle before registering, so the call is already in
                // that state once it is registered.
                manager.updateState(params, CallState.Queued.Idle.INSTANCE);
                manager.registerCall(params, null);
                Date now = manager.clock.now();
                // The logged delay is truncated to whole seconds: 45999 ms remaining is logged as
                // 45s.
                log.debug("Scheduling ignore for callId " + params.callId + " after " + params.remainingMillis(now) / 1000 + "s ");
                // After the remaining time has passed, the call is checked and handled as unanswered.
                SingleTask delayed = new ValueSingleTask(params, 1)
                        .delay(params.remainingMillis(now), TimeUnit.MILLISECONDS)
                        .observeOn(manager.schedulerProvider.callScheduler());
                CallPredicate ignoreCheck = new CallPredicate(manager, params, 5);
                MaybeTask filtered = new FilteredTask<>(delayed, ignoreCheck).doOnValue(new CallEventHandler(manager, 2));
                ErrorLogger errorLogger = new ErrorLogger(log, 1);
                ValueConsumer emptyConsumer = RxFunctions.EMPTY_CONSUMER;
                TaskAction emptyAction = RxFunctions.EMPTY_ACTION;
                MaybeTask peeked = new PeekMaybeTask<>(filtered, emptyConsumer, emptyConsumer, errorLogger, emptyAction, emptyAction, emptyAction);
                ValueConsumer errorHandler = RxFunctions.ERROR_HANDLER;
                peeked.subscribe(new CallbackObserver<>(emptyConsumer, errorHandler, emptyAction));
                return;
            }
            default: {
                CallManagerImpl manager = this.manager;
                CallParams.IncomingCallParams params = (CallParams.IncomingCallParams) obj;
                Timber.d("Attempting to handle Unanswered Incoming Call " + params);
                // The handler is posted to the call scheduler rather than run on the calling
                // thread.
                manager.schedulerProvider.callScheduler().execute(new CallRunnable(manager, params, 5));
                return;
            }
        }
    }

    public CallEventHandler(CallManagerImpl callManagerImpl, int i) {
        this.mode = i;
        this.manager = callManagerImpl;
    }
}
