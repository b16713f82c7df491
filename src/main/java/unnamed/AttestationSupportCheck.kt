package unnamed

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.concurrent.Callable

/** Whether this device can attest itself: Google Play services, where SafetyNet runs, is there. */
class AttestationSupportCheck(private val context: Context, private val kind: Int) : Callable<Boolean> {
    override fun call(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
