/*
 * Immutable value that pairs a notification id, a Notification and a foreground service type, with
 * equality and hashing over all three fields.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {

    public final int mNotificationId;

    public final Notification mNotification;

    public final int mForegroundServiceType;

    public ForegroundInfo(int notificationId, Notification notification,
                          int foregroundServiceType) {
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    /**
     * Throws NullPointerException when this instance's notification is null, and so does hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals an instance of
        // this class.
        if (o == null || ForegroundInfo.class != o.getClass()) return false;

        final ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) {
            return false;
        }
        if (mForegroundServiceType != that.mForegroundServiceType) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (!mNotification.equals(that.mNotification)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        // Fields are combined with multiplier 31 in the same order equals checks them. For
        // example, id 1 and type 2 give 31*1+2=33, and the result is then 33*31 plus the
        // notification's hash.
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{"
                + "mNotificationId=" + mNotificationId
                + ", mForegroundServiceType=" + mForegroundServiceType
                + ", mNotification=" + mNotification
                + '}';
    }
}
