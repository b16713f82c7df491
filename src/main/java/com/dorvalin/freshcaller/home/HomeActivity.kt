/*
 * Runs the app's home screen: it hosts the home fragment, shows call bottom sheets and a security
 * warning in response to view-model data, and asks the user to upgrade when the remote
 * configuration names a newer release. onCreate adds or restores the fragment (after a two-second
 * timer when launched to show calls over the lock screen), subscribes to the view model, starts a
 * sync and a unique periodic log-push job, and wires checkForceUpdate to the remote-config fetch,
 * the user-progress relay and a notification-policy broadcast. A return from the store runs the
 * check again. Two AtomicBoolean flags, shared by the sheet toggles and their dismiss callbacks,
 * keep each sheet from being shown twice at once. onStart forwards lifecycle events and handles
 * app-migration prompts.
 */
package com.dorvalin.freshcaller.home

import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.lifecycle.RxActivityLifecycle
import com.dorvalin.freshcaller.util.log.PushLogWorker
import com.dorvalin.migration.views.AppMigrationActivity
import unnamed.AppMigrationManager
import unnamed.AppSettings
import unnamed.BaseActivity
import unnamed.BuildVersion
import unnamed.CallRecordingClient
import unnamed.CallsBottomSheetFragment
import io.reactivex.subjects.PublishSubject
import unnamed.HomeViewModel
import unnamed.IncomingCallsBottomSheetDialogFragment
import unnamed.MiscellaneousStore
import androidx.work.NetworkType
import unnamed.AppMigrationDialog
import androidx.work.PeriodicWorkRequest
import unnamed.RecentCallsSyncWorker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Observable
import unnamed.SchedulerProvider
import androidx.lifecycle.ViewModelProviders
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import unnamed.isInjectable
import unnamed.observeWith
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import timber.log.Timber

/**
 * Implements CallRecordingClient.Host through the injected callRecordingConnectionManager, which
 * overrides the host's property.
 */
class HomeActivity : BaseActivity(), CallRecordingClient.Host {

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var rxActivityLifecycle: RxActivityLifecycle

    @Inject
    lateinit var miscellaneousStore: MiscellaneousStore

    @Inject
    override lateinit var callRecordingConnectionManager: CallRecordingConnectionManager

    @Inject
    lateinit var notificationManager: NotificationManager

    /**
     * Nullable, and every use goes through a safe call, so when it is not injected the migration
     * steps in onStart are skipped.
     */
    @Inject
    @JvmField
    var appMigrationManager: AppMigrationManager? = null

    private val overlayRequestCode = 4097
    /**
     * Request code for the store launch; onActivityResult matches it to decide whether to rerun
     * the update check.
     */
    private val forceUpdateRequestCode = 100
    private val dialogRequestCode = 12344

    /**
     * Lazy, so the factory is first used on first access, which in onCreate comes after the
     * isInjectable check.
     */
    val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    /**
     * Read once from the launching intent; later intents do not change it, which is why
     * onNewIntent reads the extra from the new intent itself.
     */
    private val showCallsFirst: Boolean by lazy {
        intent.getBooleanExtra(SHOW_CALLS_FIRST, false)
    }

    internal val policyAccessReceiver = PolicyAccessReceiver()
    private var isPolicyReceiverRegistered = false
    /**
     * Set to true only after the store activity starts, and onActivityResult reruns the check only
     * when it is true.
     */
    private var isUpdateCheckDone: Boolean? = false

    private var homeFragment: HomeFragment? = null
    private val powerManager: PowerManager by lazy { getSystemService(Context.POWER_SERVICE) as PowerManager }

    /**
     * Receives the request code of every result that reaches onActivityResult, so other code can
     * react to results without overriding this activity.
     */
    val activityResultSubject = PublishSubject.create<Int>()

    private var callsBottomSheet: CallsBottomSheetFragment? = null
    var incomingCallsBottomSheet: IncomingCallsBottomSheetDialogFragment? = null

    /**
     * Flipped with getAndSet so that only a false-to-true change creates a sheet and only a
     * true-to-false change dismisses one; the dismiss callbacks reset them.
     */
    private val isCallsSheetShowing = AtomicBoolean(false)
    private val isIncomingSheetShowing = AtomicBoolean(false)
    private var remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private var cacheExpiration: Long = 12 * 3600 // 12 Hrs


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        // Without injection, everything below (fragment, observers, work, update checks, receiver)
        // is skipped.
        if (!isInjectable(this)) return
        if (showCallsFirst) {
            showOverLockScreen()
            // Waits SHOW_OVER_LOCK_DISMISS_INTERVAL (2 seconds) before adding the fragment,
            // switching to the main scheduler because fragment transactions must run there; the
            // subscription sits in compositeDisposable.
            compositeDisposable.add(Observable.timer(SHOW_OVER_LOCK_DISMISS_INTERVAL, TimeUnit.SECONDS)
                .observeOn(schedulerProvider.mainScheduler())
                .subscribe { setupHomeFragment(savedInstanceState) })
        } else {
            setupHomeFragment(savedInstanceState)
        }
        viewModel.securityCompromisedLiveData.observeWith(this, securityCompromisedListener)
        viewModel.incomingCallCountLiveData.observeWith(this, callCountsListener)

        RecentCallsSyncWorker.callSync(application)
        //Push Notification Log Work Manager.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // A 15-minute repeat with a 5-minute flex lets each run fall in the last 5 minutes of its
        // period, and only while a network connection is available.
        val pushLogRequest = PeriodicWorkRequest.Builder(
            PushLogWorker::class.java,
            15,
            TimeUnit.MINUTES,
            5,
            TimeUnit.MINUTES
        ).addTag("user_work")
            .setConstraints(constraints)
            .build()
        // KEEP leaves an already enqueued PUSH_LOG_TASK untouched, so calling this on every
        // onCreate does not restart the schedule.
        WorkManager.getInstance(application).enqueueUniquePeriodicWork("PUSH_LOG_TASK", ExistingPeriodicWorkPolicy.KEEP, pushLogRequest)

        // Firebase Remote Config Sync..
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build())
        // The XML defaults supply the values that checkForceUpdate reads until a fetched config is
        // activated.
        remoteConfig.setDefaultsAsync(R.xml.firebase_defaults)
        // Runs checkForceUpdate whether the fetch succeeds or fails, after activating what a
        // successful fetch brought (the XML defaults if nothing was ever fetched). cacheExpiration
        // is 12 * 3600 = 43200 seconds.
        remoteConfig.fetch(cacheExpiration)?.onSuccessTask { remoteConfig.activate() }?.addOnCompleteListener(this) { checkForceUpdate() }

        val isUpdateDone = miscellaneousStore.getUserProgressRelay()
        // Reruns the update check once the user-progress relay succeeds.
        compositeDisposable.add(isUpdateDone.doOnSuccess {
            checkForceUpdate()
        }.subscribe())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only without do-not-disturb policy access does it listen for the access-changed
            // broadcast, whose callback reruns the update check.
            if (!notificationManager.isNotificationPolicyAccessGranted) {
                val filter = IntentFilter()
                filter.addAction(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED)
                registerReceiver(policyAccessReceiver, filter)
                // Recorded so onDestroy unregisters only a receiver that was registered;
                // unregistering one that was never registered throws IllegalArgumentException.
                isPolicyReceiverRegistered = true
                policyAccessReceiver.onPolicyGranted = { checkForceUpdate() }
            }
        }
        Timber.i("Home Activity is created")
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onDestroy() {
        super.onDestroy()
        if (isPolicyReceiverRegistered) unregisterReceiver(policyAccessReceiver)
        Timber.i("Home Activity is destroyed")
    }

    private fun setupHomeFragment(savedInstanceState: Bundle?) {
        // On a fresh start the fragment is added, and so it is after a recreation that came before
        // the delayed add over the lock screen. Otherwise the fragment manager restores it, so it
        // is looked up by tag instead.
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag(HomeFragment.TAG) == null) {
            homeFragment = HomeFragment()
            val tag = HomeFragment.TAG
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, homeFragment!!, tag)
                .commit()
        } else {
            homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
                ?: throw RuntimeException("Fragment with ${HomeFragment.TAG} was not found")
        }

    }

    override fun onStart() {
        super.onStart()
        // Hands the view model the lifecycle event stream again on every start.
        viewModel.lifecycleStatesSubject.onNext(rxActivityLifecycle.observedEvents)
        // Checking for pending migration task
        if (appMigrationManager?.isMigrationReminderDue() == true) {
            val intent = Intent(this, AppMigrationActivity::class.java)
            intent.putExtra("EXTRA_IS_DISMISSIBLE", false)
            startActivity(intent)
            appMigrationManager?.migrationSync?.removeSavedMigrationTasks()
        } else if (appMigrationManager?.isMigrationAvailable() == true &&
            supportFragmentManager.findFragmentByTag("app_migration_dialog") == null
        ) {
            AppMigrationDialog().show(supportFragmentManager, "app_migration_dialog")
        }
        // Runs on every start, whichever branch above was taken.
        appMigrationManager?.migrationSync?.migrateData()
    }

    val viewModelProvider: SchedulerProvider
        get() = schedulerProvider

    /**
     * The triple carries the ringing count, a pair of parked and completed counts, and whether
     * call parking is enabled. For (1, (1, 1), true) both sheets are hidden; for (0, (2, 0), true)
     * the calls sheet opens on "completed_or_parked"; for (3, (1, 1), false) it opens on
     * "incoming". This listener only ever hides the incoming sheet.
     */
    private val callCountsListener = { counts: Triple<Int, Pair<Int, Int>, Boolean> ->
        val ringingCount = counts.component1()
        val parkingAndCompletedCount = counts.component2()
        val isCallParkingEnabled = counts.third
        Timber.d("CALL_PARKING PILL COUNTs (Ringing: $ringingCount, Parked: ${parkingAndCompletedCount.first}) Completed: ${parkingAndCompletedCount.second}")
        if (ringingCount <= 1 && parkingAndCompletedCount.first <= 1 && parkingAndCompletedCount.second <= 1) {
            toggleCallsBottomSheet(false, "incoming", isCallParkingEnabled)
            toggleIncomingCallsSheet(false)
        } else {
            toggleCallsBottomSheet(
                true, if (parkingAndCompletedCount.first > 1 || parkingAndCompletedCount.second > 1)
                    "completed_or_parked"
                else
                    "incoming",
                isCallParkingEnabled
            )
        }
    }

    /**
     * The tab and parking arguments apply only when a sheet is created; while one is showing,
     * further show calls change nothing, so its tab stays as first chosen.
     */
    fun toggleCallsBottomSheet(show: Boolean, tabToShow: String, isCallParkingEnabled: Boolean) {
        if (show) {
            if (!isCallsSheetShowing.getAndSet(true)) {
                callsBottomSheet = CallsBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putString("tabToShow", tabToShow)
                        putBoolean("isCallParkingEnabled", isCallParkingEnabled)
                    }
                    // Clears the flag and reference when the user dismisses the sheet, so a later
                    // count update can show a new one.
                    onDismissCallback = {
                        isCallsSheetShowing.set(false)
                        callsBottomSheet = null
                    }
                }
                callsBottomSheet?.show(supportFragmentManager, CallsBottomSheetFragment.TAG)
            }
        } else {
            if (isCallsSheetShowing.getAndSet(false)) {
                callsBottomSheet?.dismiss()
                callsBottomSheet = null
            }
        }
    }

    /**
     * Works like toggleCallsBottomSheet, with its own flag and the dismiss listener resetting it.
     */
    fun toggleIncomingCallsSheet(show: Boolean) {
        if (show) {
            if (!isIncomingSheetShowing.getAndSet(true)) {
                incomingCallsBottomSheet = IncomingCallsBottomSheetDialogFragment().apply {
                    onDismissListener = {
                        isIncomingSheetShowing.set(false)
                        incomingCallsBottomSheet = null
                    }
                }
                incomingCallsBottomSheet?.show(supportFragmentManager, "IncomingCallsBottomSheetDialogFragment")
            }
        } else {
            if (isIncomingSheetShowing.getAndSet(false)) {
                incomingCallsBottomSheet?.dismiss()
                incomingCallsBottomSheet = null
            }
        }
    }

    /**
     * Each emission builds and shows a new dialog; proceed finishes the activity, and "know more"
     * only closes the dialog.
     */
    private val securityCompromisedListener = { isSecurityCompromised: Boolean ->
        val proceedWarning = getString(
            R.string.device_security_compromised
        )

        AlertDialog.Builder(this).apply {
            setTitle(R.string.device_security_check_title)
            setMessage(proceedWarning)

            setPositiveButton(
                R.string.proceed
            ) { _, _ ->
                finish()
            }
            setNegativeButton(
                R.string.know_more
            ) { _, _ ->
            }
        }.create().show()
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    fun showOverLockScreen() {
        // Makes the volume keys adjust the voice-call stream while this screen is shown.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
        // From 8.1 the activity methods replace the window flags; older versions also keep the
        // screen on and allow locking while it is on.
        if (BuildVersion.isAtLeastOMr1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            )
        }
        val mKeyguardManager =
            getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // On Android 8.0 and later, asks the system to dismiss the keyguard, with no callback for
        // the outcome.
        if (BuildVersion.isAtLeastO) {
            val keyguardManager = getSystemService(KeyguardManager::class.java)
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Repeats the lock-screen setup for a new intent that asks to show calls first; every
            // intent, null included, then goes to the fragment's dial handling.
            if (it.getBooleanExtra(SHOW_CALLS_FIRST, false)) showOverLockScreen()
        }
        homeFragment?.handleDialIntent(intent)
    }

    fun checkForceUpdate() {
        // Both keys come from string resources, and the values come from the activated remote
        // config or the XML defaults.
        val priority = remoteConfig.getString(getString(R.string.firebase_key_priority))
        val releaseVersion = remoteConfig.getString(getString(R.string.firebase_key_version))
        var currentVersion = ""
        try {
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            currentVersion = try {
                // Strips letters and hyphens, so "3.9.0-beta" becomes "3.9.0". If the package info
                // lookup fails, currentVersion stays "", which isOlderVersion reads as 0, so any
                // release from "0.0.1" up counts as newer.
                versionName.replace("[a-zA-Z]|-".toRegex(), "")
            } catch (exception: PackageManager.NameNotFoundException) {
                versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // The versions are compared part by part as numbers, so "3.9.0" is older than "3.11.1".
        // The dialog appears only when the build is older and the priority is anything other than
        // the low-priority code.
        if (isOlderVersion(currentVersion, releaseVersion) && priority != getString(R.string.forceupdate_low_priority_code)) {
            showUpgradeDialog(priority)
        }
    }

    /** Whether [current] comes before [release]; a missing or non-numeric part counts as 0. */
    private fun isOlderVersion(current: String, release: String): Boolean {
        val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
        val releaseParts = release.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "3.9" against "3.9.0" finds no difference and returns
        // false; the first nonzero difference decides, e.g. 9 - 11 < 0 in the second part of
        // "3.9.0" against "3.11.1".
        for (i in 0 until maxOf(currentParts.size, releaseParts.size)) {
            val difference = currentParts.getOrElse(i) { 0 } - releaseParts.getOrElse(i) { 0 }
            if (difference != 0) return difference < 0
        }
        return false
    }

    private fun showUpgradeDialog(priority: String) {
        val builder = AppCompatAlertDialog.Builder(this@HomeActivity)
        // Not cancelable, so back and outside taps cannot close it; the user must pick a button.
        builder.setCancelable(false)
        builder.setMessage(getString(R.string.forceupdate_dialog_content))
        builder.setNegativeButton(
            getString(R.string.negativebutton)
        )
        { _, _ ->
            finish()
        }
        builder.setPositiveButton(
            getString(R.string.positivebutton)
        ) { _, _ ->
            moveToUpgrade()
        }
        val alert = builder.create()
        if (alert.isShowing) alert.dismiss()
        alert.setTitle(R.string.forceupdate_dialog_titlename)
        alert.show()
        // The buttons exist only after show(), so hiding comes after it; at high priority the
        // negative button is gone and upgrading is the only choice.
        if (priority == getString(R.string.forceupdate_high_priority_code)) {
            val negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.visibility = View.GONE
        } else if (priority == getString(R.string.forceupdate_medium_priority_code)) {
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
        }
    }

    private fun moveToUpgrade() {
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        // Opens the store listing with the market URI in a separate document task that keeps no
        // history entry.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            // Starting fails when nothing can handle market URIs; the toast appears and
            // isUpdateCheckDone stays unchanged.
            startActivityForResult(goToMarket, forceUpdateRequestCode)
            isUpdateCheckDone = true
        } catch (error: Exception) {
            Toast.makeText(
                this@HomeActivity,
                "Enable Play Store app or use other App Market", Toast.LENGTH_LONG
            ).show()
        }
    }


    /** The home fragment handles back first (its contact and call-summary screens). */
    override fun onBackPressed() {
        // Falls back to the default handling unless the fragment returns true, which also covers a
        // null fragment.
        if (homeFragment?.onBackPressed() != true) super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == forceUpdateRequestCode) {
            // Back from the store the check runs again, so an update still due asks again.
            if (isUpdateCheckDone == true) {
                checkForceUpdate()
            }
        }
        // Emits every request code, not only the update one, after the update check has been
        // handled.
        activityResultSubject.onNext(requestCode)
    }

    companion object {
        private const val SHOW_CALLS_FIRST = "showCallsFirst"
        private const val SHOW_OVER_LOCK_DISMISS_INTERVAL = 2L
        /**
         * NEW_TASK with CLEAR_TASK clears any existing task before this activity starts; the extra
         * is read by showCallsFirst in onCreate and by onNewIntent.
         */
        fun createIntent(context: Context, showCallsFirst: Boolean = false): Intent {
            val newIntent = Intent(context, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra(SHOW_CALLS_FIRST, showCallsFirst)
            }
            return newIntent
        }
    }

    class PolicyAccessReceiver : BroadcastReceiver() {
        /**
         * A no-op until HomeActivity assigns the update check.
         */
        var onPolicyGranted: () -> Unit = {}
        override fun onReceive(context: Context, intent: Intent) {
            // The action fires on any change of policy access, so the callback runs whether access
            // was granted or revoked.
            if (intent.action == NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED) {
                onPolicyGranted()
            }
        }
    }
}
