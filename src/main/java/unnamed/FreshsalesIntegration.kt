package unnamed

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens the CRM app after a call with the call's integration details: its URL, with the details'
 * values as extras, in the CRM app when it is installed; its store listing otherwise.
 */
class FreshsalesIntegration @Inject constructor() {

    fun launchPostCallIntegration(activity: Activity, details: CallParams.IntegrationDetails.FreshSalesIntegrationDetails) {
        val installed = isPackageInstalled(activity, CRM_PACKAGE)
        val intent = Intent(Intent.ACTION_VIEW, details.redirectUri).apply {
            putExtras(bundleOf(*details.values.map { (key, value) -> key to value }.toTypedArray()))
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // Pinned, so that the URL does not open in another app such as a browser.
            if (installed) `package` = CRM_PACKAGE
        }
        Timber.d("CRM integration details: ${details.redirectUri} ${details.values}")
        if (!installed) {
            openMarketListing(activity, CRM_PACKAGE)
        } else if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Timber.w("The CRM app has no activity for ${details.redirectUri}")
        }
    }

    private companion object {
        const val CRM_PACKAGE = "com.freshdesk.freshsales.mobile"
    }
}
