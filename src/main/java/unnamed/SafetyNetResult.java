/*
 * Result type that exposes only a Google Play services Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface SafetyNetResult {
    Status getStatus();
}
