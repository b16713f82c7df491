package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens the CRM app after a call with the call's integration details: its URL, with the details'
 * extras; the store listing when the app is not installed.
 */
class FreshsalesIntegration @Inject constructor() {

    fun launchPostCallIntegration(activity: Activity, details: CallParams.IntegrationDetails.FreshSalesIntegrationDetails) {
        val intent = Intent(Intent.ACTION_VIEW, details.redirectUri).apply {
            val extras = Bundle()
            details.values.forEach { (key, value) -> extras.putString(key, value?.toString()) }
            putExtras(extras)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Timber.w("No app handles the CRM link ${details.redirectUri}")
            val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.freshdesk.freshsales.mobile"))
            if (store.resolveActivity(activity.packageManager) != null) activity.startActivity(store)
        }
    }
}
