/*
 * Runnable whose job is picked by the constructor. Kind 0 ends one exposure of an ad unit on an
 * AdExposureTracker, and kind 1 hands a Bundle and a timestamp to an EventDispatcher. The target
 * and payload fields hold different types for each kind and are cast back in run.
 */
package unnamed;

import android.os.Bundle;

public final class MeasurementRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final long timestamp;

    public MeasurementRunnable(AdExposureTracker tracker, String adUnitId, long timestamp) {
        this.kind = 0;
        this.payload = tracker;
        this.target = adUnitId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: { 
            // Ends one exposure of the ad unit and records the durations once none remain.
            AdExposureTracker tracker = (AdExposureTracker) payload;
            final String adUnitId = (String) target;
            final long currentTime = timestamp;

            tracker.checkThread();
            Checks.checkNotEmpty(adUnitId);

            // Counts are kept per ad unit. A count of 2 becomes 1 and is stored back. A count of 1
            // reaches 0, which removes the unit, records its duration since the first exposure,
            // and may close the session.
            Integer numExposures = tracker.exposureCounts.get(adUnitId);
            if (numExposures != null) {
                // One snapshot is taken up front and shared by the unit-duration and
                // session-duration records.
                ItemSnapshot sessionSnapshot = tracker.owner.getSession().getSnapshot(false);
                int remaining = numExposures.intValue() - 1;
                if (remaining == 0) {
                    tracker.exposureCounts.remove(adUnitId);
                    Long firstTime = tracker.firstExposureTimes.get(adUnitId);
                    if (firstTime == null) {
                        tracker.owner.getLogger().warning.log("First ad unit exposure time was never set");
                    } else {
                        long firstTimeValue = firstTime;
                        tracker.firstExposureTimes.remove(adUnitId);
                        tracker.recordExposureDuration(adUnitId, currentTime - firstTimeValue, sessionSnapshot);
                    }
                    // Session duration is recorded only when the last open ad unit closes. A
                    // sessionStart of 0 means unset, and the field is reset to 0 after recording;
                    // for example, start 1000 and time 4000 record 3000.
                    if (tracker.exposureCounts.isEmpty()) {
                        long sessionStartTime = tracker.sessionStart;
                        if (sessionStartTime == 0L) {
                            tracker.owner.getLogger().warning.log("First ad exposure time was never set");
                        } else {
                            tracker.recordSessionDuration(currentTime - sessionStartTime, sessionSnapshot);
                            tracker.sessionStart = 0L;
                        }
                    }
                } else {
                    tracker.exposureCounts.put(adUnitId, remaining);
                }
            } else {
                tracker.owner.getLogger().warning.log("Call to endAdUnitExposure for unknown ad unit id", adUnitId);
            }
            break;
        }

            // Kind 1, set only by the second constructor.
            default: { 
            EventDispatcher dispatcher = (EventDispatcher) target;
            dispatcher.dispatch((Bundle) payload, timestamp);
            break;
        }


        }
    }

    public MeasurementRunnable(EventDispatcher dispatcher, Bundle bundle, long timestamp) {
      this.kind = 1;  
      this.target = dispatcher;
      this.payload = bundle;
      this.timestamp = timestamp;
    }
}
