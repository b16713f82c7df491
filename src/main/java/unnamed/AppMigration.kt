/*
 * Decides whether this install must move to a replacement app, and builds the text for that
 * prompt. A SHA1 fingerprint of the first signing certificate is computed once, lazily, and
 * compared with a fixed value. The validity, alert and deadline checks all require that match.
 * Configuration parses the alert, notify and deadline dates, and the checks compare them with
 * currentDate, which the caller supplies. A private preferences file holds the shown-dialog flag,
 * and the application context must implement MigrationProvider for from to work.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.dorvalin.freshcaller.R
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class AppMigration(
    val context: Context,
    val contactInfo: String,
    val listener: MigrationListener,
    val configuration: Configuration?,
    val currentDate: Date,
    url: String?
) {

    /**
     * Mutable so the target link can be replaced after construction; it starts as the constructor
     * value and may be null.
     */
    var url: String? = url

    /**
     * The app to install again, as the reinstall banner names it.
     */
    val appName: String
        get() = context.getString(R.string.app_name)

    /**
     * The migration applies to this build only when it is signed with the old signing key.
     */
    fun isMigrationValid(): Boolean = isSignatureMatching()

    /**
     * Private preferences file read by shouldShowAlert for the DIALOG_SHOWN flag.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("app_migration", Context.MODE_PRIVATE)

    // SHA1 fingerprint of the first signing certificate, as colon-separated hex pairs
    val signatureFingerprint: String by lazy {
        try {
            // API 28 and later use signingInfo; older versions use the legacy signatures array.
            // Both take the first signer, or null when there is none.
            val signature: Signature? = if (Build.VERSION.SDK_INT >= 28) {
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo.apkContentsSigners.firstOrNull()
            } else {
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures.firstOrNull()
            }
            if (signature != null) {
                val digest = MessageDigest.getInstance("SHA1")
                digest.update(signature.toByteArray())
                val bytes = digest.digest()
                val builder = StringBuilder()
                for (index in bytes.indices) {
                    if (index != 0) {
                        builder.append(":")
                    }
                    // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes "ff" and
                    // not a negative value.
                    val hex = Integer.toHexString(bytes[index].toInt() and 0xff)
                    // Pads single hex digits, so bytes 0x0A and 0xFF produce "0a:ff".
                    if (hex.length == 1) {
                        builder.append("0")
                    }
                    builder.append(hex)
                }
                return@lazy builder.toString()
            }
        } catch (e: Exception) {
            // A failed lookup is logged and the fingerprint falls back to an empty string, so
            // isSignatureMatching returns false.
            Timber.e(e)
        }
        ""
    }

    /**
     * False when the configuration is null. True only for a matching signature when currentDate is
     * strictly after deadlineOn.
     */
    fun isDeadlinePassed(): Boolean {
        return isSignatureMatching() && (configuration?.let { currentDate.after(it.deadlineOn) } ?: false)
    }

    /**
     * Requires a non-null configuration; otherwise the !! throws. The deadline is formatted as "dd
     * MMM yyyy" in the default locale, followed by a blank line and the contact text.
     */
    fun getShortMessage(context: Context): String {
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val config = configuration!!
        return context.getString(R.string.app_migration_content_short_1, format.format(config.deadlineOn)) +
            "\n\n" + context.getString(R.string.app_migration_content_short_2, contactInfo)
    }

    /**
     * True only when the signature matches, currentDate is strictly after alertOn, and the
     * DIALOG_SHOWN preference is not true. A null configuration gives false.
     */
    fun shouldShowAlert(): Boolean {
        return isSignatureMatching() &&
            (configuration?.let { currentDate.after(it.alertOn) } ?: false) &&
            !preferences.getBoolean("DIALOG_SHOWN", false)
    }

    /**
     * The comparison ignores case, so an upper-case fingerprint string also matches.
     */
    fun isSignatureMatching(): Boolean {
        return "e6:57:1c:b3:60:af:20:0f:a3:25:d9:5e:1b:10:24:50:30:6d:e8:64".equals(signatureFingerprint, true)
    }

    /**
     * Parsing happens at construction, so a date that is not "dd-MM-yyyy" makes creating a
     * Configuration throw.
     */
    data class Configuration(
        val alertDate: String,
        val notifyDate: String,
        val deadlineDate: String
    ) {
        val alertOn: Date
        val notifyOn: Date
        val deadlineOn: Date

        /**
         * When the banner starts to show: the alert date.
         */
        val startDate: Date
            get() = alertOn

        init {
            val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            alertOn = format.parse(alertDate)!!
            notifyOn = format.parse(notifyDate)!!
            deadlineOn = format.parse(deadlineDate)!!
        }
    }

    interface MigrationProvider {

        fun getMigration(): AppMigration
    }

    companion object {
        /** The migration of the application, which provides it (see MigrationProvider). */
        @JvmStatic
        fun from(context: Context): AppMigration =
            (context.applicationContext as MigrationProvider).getMigration()
    }

    /**
     * Receives the user's choices from the migration prompt: cancel, continue, remind later, or a
     * selected link.
     */
    interface MigrationListener {

        fun onCancel()

        fun onContinue()

        fun onRemindLater()

        fun onUrlSelected(url: String)
    }
}

/** Opens the store page of the app that replaces this one, as the migration prompt's reinstall does. */
fun Context.promptInstallOtherApp() = openMarketListing(this, "com.example.dialer")
