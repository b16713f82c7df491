package unnamed;

import java.util.UUID;

/**
* A task that cancels the work with the given id inside a database transaction.
*/
public class CancelByIdTask extends CancellableWorkTask {
	public final WorkRuntime workManagerImpl;
	public final UUID id;

	public CancelByIdTask(WorkRuntime workManagerImpl, UUID id) {
		this.workManagerImpl = workManagerImpl;
		this.id = id;
	}

	@Override
	public void doWork() {
		TaskDatabase workDatabase = workManagerImpl.database;
		workDatabase.checkThread();
		// Cancellation runs in one transaction, committed only if cancelWork returns normally.
		workDatabase.beginTransaction();
		try {
			cancelWork(workManagerImpl, id.toString());
			workDatabase.setTransactionSuccessful();
		} finally {
			workDatabase.endTransaction();
		}
		// Runs after the transaction ends, and is skipped if cancelWork throws.
		cleanUp(workManagerImpl);
	}
}
