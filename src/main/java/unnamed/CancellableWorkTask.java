/*
 * Runs a unit of work while recording its outcome, and offers helpers to cancel a work item with
 * its dependents and to dispatch to sinks. run() calls the subclass's doWork() and sets the
 * tracker to SUCCESS or to a Failure holding whatever was thrown. cancelWork updates stored states
 * first, then stops the item's runner under the processor's lock, then calls each sink with the
 * id.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;

public abstract class CancellableWorkTask implements Runnable {
    public final OperationTracker future = new OperationTracker();

    public abstract void doWork();

    @Override // java.lang.Runnable
    public void run() {
        try {
            doWork();
            this.future.setState(OperationState.SUCCESS);
        } catch (Throwable th) {
            this.future.setState(new OperationState.Failure.Thrown(th));
        }
    }

    public void cancelWork(WorkRuntime runtime, String workId) {
        WorkDatabase workDatabase = runtime.workDatabase;
        SpecStore specStore = workDatabase.workSpecDao();
        DependencyStore dependencyStore = workDatabase.dependencyDao();
        LinkedList linkedList = new LinkedList<>();
        linkedList.add(workId);
        // cancel the work and everything depending on it
        while (!linkedList.isEmpty()) {
            String id = (String) linkedList.remove();
            SpecStoreImpl specStoreImpl = (SpecStoreImpl) specStore;
            WorkState state = specStoreImpl.getState(id);
            // Finished work keeps its SUCCEEDED or FAILED state; everything else, including
            // already cancelled work, is set to CANCELLED.
            if (!(state == WorkState.SUCCEEDED || state == WorkState.FAILED)) {
                specStoreImpl.setState(WorkState.CANCELLED, id);
            }
            // Dependents are queued whatever their parent's state, so the walk reaches the whole
            // dependency tree breadth first; only the root id is interrupted below.
            linkedList.addAll(((DependencyStoreImpl) dependencyStore).getDependentIds(id));
        }
        WorkProcessor processor = runtime.processor;
        synchronized (processor.lock) {
            Logger2.get().debug(WorkProcessor.TAG, String.format("Processor cancelling %s", workId));
            processor.cancelledIds.add(workId);
            // The foreground map is checked first and the enqueued map only if that misses;
            // interrupt receives null when neither holds the id. Only a foreground removal leads
            // to stopForegroundIfIdle.
            WorkRunner runner = processor.foregroundRunners.remove(workId);
            boolean wasForeground = true;
            if (runner == null) {
                wasForeground = false;
            }
            if (!wasForeground) {
                runner = processor.enqueuedRunners.remove(workId);
            }
            WorkProcessor.interrupt(workId, runner);
            if (wasForeground) {
                processor.stopForegroundIfIdle();
            }
        }
        for (MessageSink sink : runtime.sinks) {
            sink.log(workId);
        }
    }

    public void cleanUp(WorkRuntime runtime) {
        SinkDispatcher.dispatch(runtime.configuration, runtime.workDatabase, runtime.sinks);
    }
}
