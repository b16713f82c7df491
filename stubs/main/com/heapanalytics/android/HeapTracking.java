package com.heapanalytics.android;

/**
 * Stand-in for the Heap SDK's tracking switch, which the served heap-android-client 1.1.1 lacks:
 * it only keeps whether tracking is on.
 */
public final class HeapTracking {
    private static volatile boolean trackingEnabled = true;

    private HeapTracking() {
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
