/*
 * Runnable that checks whether the service callback's stopSelfResult accepts the stored start id.
 * If it does, it logs completion and completes the wakeful intent; otherwise it does nothing.
 */
package unnamed;

import android.content.Intent;

public final class UploadCompletionTask implements Runnable {
  public final MeasurementServiceHelper service;
  public final int startId;
  public final MeasurementLogger logger;
  public final Intent intent;

  public UploadCompletionTask(MeasurementServiceHelper service, int startId, MeasurementLogger logger, Intent intent) {
    this.service = service;
    this.startId = startId;
    this.logger = logger;
    this.intent = intent;
  }

  @Override
  public final void run() {
    MeasurementServiceHelper service = this.service;
    int startId = this.startId;
    MeasurementLogger logger = this.logger;
    Intent intent = this.intent;
    // The log calls and completeWakefulIntent run only on a true result, so a rejected start id
    // leaves the intent uncompleted.
    if (((ServiceCallback) service.callback).stopSelfResult(startId)) {
      logger.verbose.log("Local AppMeasurementService processed last upload request. StartId", startId);
      service.getLogger().verbose.log("Completed wakeful intent.");
      ((ServiceCallback) service.callback).completeWakefulIntent(intent);
    }
  }
}
