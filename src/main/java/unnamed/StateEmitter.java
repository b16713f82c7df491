package unnamed;

/**
 * Forwards each Resource state to the call logs, and also to the call logs state when alsoNotify
 * is true.
 */
public final class StateEmitter implements ResultListener {
    public final CallDataSource owner;
    public final boolean alsoNotify;

    public StateEmitter(CallDataSource callDataSource, boolean alsoNotify) {
        this.owner = callDataSource;
        this.alsoNotify = alsoNotify;
    }

    @Override
    public final void onEvent(Object obj) {
        CallDataSource callDataSource = this.owner;
        boolean alsoNotify = this.alsoNotify;
        Resource resource = (Resource) obj;
        d80.l(callDataSource, "this$0");
        // Loading and Success2 forward shared CallStateHolder signals, not the incoming resource.
        // Resource types other than these three are ignored.
        if (resource instanceof Resource.Loading) {
            v21 callLogs = callDataSource.getCallLogs();
            CallStateHolder callStateHolder = CallStateHolder.instance;
            callLogs.j(CallStateHolder.secondSignal);
            if (alsoNotify) {
                callDataSource.getCallLogsState().j(CallStateHolder.secondSignal);
            }
        } else if (resource instanceof Resource.Success2) {
            v21 callLogs2 = callDataSource.getCallLogs();
            CallStateHolder callStateHolder2 = CallStateHolder.instance;
            callLogs2.j(CallStateHolder.thirdSignal);
            if (alsoNotify) {
                callDataSource.getCallLogsState().j(CallStateHolder.thirdSignal);
            }
        } else if (resource instanceof Resource.Failure) {
            v21 callLogs3 = callDataSource.getCallLogs();
            CallStateHolder callStateHolder3 = CallStateHolder.instance;
            Resource.Failure failure = (Resource.Failure) resource;
            Throwable th = failure.throwable;
            d80.l(th, "throwable");
            // A failure is rewrapped with CallStateHolder.instance and the original throwable, and
            // each target gets its own Failure object.
            callLogs3.j(new Resource.Failure(callStateHolder3, th));
            if (alsoNotify) {
                v21 callLogsState = callDataSource.getCallLogsState();
                Throwable th2 = failure.throwable;
                d80.l(th2, "throwable");
                callLogsState.j(new Resource.Failure(callStateHolder3, th2));
            }
        }
    }
}
