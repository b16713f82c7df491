/*
 * Robolectric tests for the app's background work: registering the push token, the heartbeat push
 * and uploading the log lines stored on the device. Each test starts as a new process, because
 * newProcess clears WorkManager's instance. Most tests then start home with a stored session and
 * drive the app through its push service or through WorkManager directly. Setting the backend's
 * unreachable flag makes requests fail, which exercises the worker's retry or failure branches.
 * Results are read from WorkManager's work info, from the backend's recorded devices, heartbeats
 * and logs, and from the app's SQLite log table.
 */
package com.dorvalin.freshcaller.work

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.login.LoginDeepLinkActivity
import com.dorvalin.freshcaller.notification.heartbeat.HeartBeatWorker
import com.dorvalin.freshcaller.notification.messages.PushNotificationReceiverService
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.util.log.PushLogWorker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import standin.backend.Backend

/**
 * Push-token registration, the heartbeat and the device log upload, from the app's
 * start with a stored session, and the result branches of their workers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// WorkManager reads Robolectric's clock, so a test can let the time pass until work is due.
@Config(instrumentedPackages = ["androidx.work"])
class BackgroundWorkTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test starts the app as a new process does, so the app sets WorkManager up with its own
     * worker factory; WorkManager's instance would else outlive the test that made it.
     */
    @Before
    fun newProcess() {
        // Both static instances are set to null through reflection, so the next getInstance builds
        // WorkManager afresh for the app.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aNewPushTokenRegistersTheDeviceWithTheBackend() {
        startHome()
        val token = newToken()
        // Registration runs as the unique work DEVICE_TOKEN_REGISTRATION_TASK.
        waitFor("the registration") { registrationWork()?.takeIf { it.state == WorkInfo.State.SUCCEEDED } }
        // The backend records the device type and the token.
        assertEquals(listOf("androidvoip" to token), devices())
    }

    @Test
    fun aRegistrationTheBackendCannotTakeIsRetriedAfterItsBackoff() {
        startHome()
        Backend.current.unreachable = true
        val token = newToken()
        // ENQUEUED with a run attempt count of one means the first attempt failed and a retry is
        // waiting.
        waitFor("the retry") { registrationWork()?.takeIf { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 } }
        assertEquals(emptyList<Pair<String, String>>(), devices())
        Backend.current.unreachable = false
        // The linear backoff of 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor("the registration") { registrationWork()?.takeIf { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(listOf("androidvoip" to token), devices())
    }

    @Test
    fun loggingInRegistersThePushTokenAndLoggingOutUnregistersIt() {
        // Writing the preferences file into the data directory puts the org URL in place before
        // the app reads it, so the test does not have to go through the login screen.
        File(dataDir(), "shared_prefs").mkdirs()
        File(dataDir(), "shared_prefs/freshcaller.xml").writeText(
            "<map><string name=\"domain_url\">https://northwind.voiceapp.example</string></map>")
        // The backend must also hold the domain as chosen, as a real sign-in leaves it.
        Backend.use { it.validateDomain("https://northwind.voiceapp.example") }
        deepLink("fc://login?token=seed-token-maya")
        assertEquals(HomeActivity::class.java.name, waitFor("home") { shadowOf(app).nextStartedActivity }.component!!.className)
        // Logging in alone registers the token the messaging library reports.
        assertEquals(listOf("androidvoip" to pushToken()), devices())
        deepLink("fc://logout")
        waitFor("the login screen") { shadowOf(app).nextStartedActivity }
        assertEquals(emptyList<Pair<String, String>>(), devices())
    }

    @Test
    fun aHeartbeatPushReportsTheAgentsHeartbeat() {
        startHome()
        // A push whose data is not JSON is logged and ignored.
        push("not json")
        heartbeatPush()
        waitFor("the heartbeat") { heartbeatWork()?.takeIf { it.state == WorkInfo.State.SUCCEEDED } }
        // The backend records each heartbeat under the signed-in agent's name.
        assertTrue(Backend.use { it.heartbeats() }.containsKey("Maya Ortiz"))
    }

    @Test
    fun aHeartbeatTheBackendCannotTakeFailsWithoutRetry() {
        startHome()
        Backend.current.unreachable = true
        heartbeatPush()
        // The heartbeat worker ends FAILED instead of being queued for a retry.
        val work = waitFor("the heartbeat") { heartbeatWork()?.takeIf { it.state.isFinished } }
        assertEquals(WorkInfo.State.FAILED, work.state)
        assertEquals(emptyMap<String, String>(), Backend.use { it.heartbeats() })
    }

    @Test
    fun homeUploadsTheStoredLogLinesAndRemovesThemFromTheDevice() {
        startHome()
        // A line the app's log tree stored at this start.
        val line = "unknown Tag  : BackendInitializer initialized"
        // Log lines reach the database asynchronously, so the test waits until this line is
        // stored.
        waitFor("the stored log lines") { localLogs().takeIf { line in it } }
        // Home schedules the upload every 15 minutes, in the last 5 of each period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        val uploaded = waitFor("the upload") { Backend.use { it.logs.toList() }.takeIf { it.isNotEmpty() } }
        assertTrue(uploaded.size >= 5)
        // The line arrives with its text intact and the DEBUG priority.
        assertTrue(uploaded.any { it.log_content == line && it.log_priority == "DEBUG" })
        // Lines are removed from the device only after a successful upload.
        waitFor("the uploaded lines removed") { localLogs().takeIf { line !in it } }
    }

    @Test
    fun aLogUploadTheBackendCannotTakeFailsAndKeepsTheLines() {
        startHome()
        val line = "unknown Tag  : BackendInitializer initialized"
        waitFor("the stored log lines") { localLogs().takeIf { line in it } }
        Backend.current.unreachable = true
        // A one-off upload runs at once, instead of waiting for the periodic one.
        val request = OneTimeWorkRequest.from(PushLogWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        val work = waitFor("the upload") { WorkManager.getInstance(app).getWorkInfoById(request.id).get().takeIf { it.state.isFinished } }
        assertEquals(WorkInfo.State.FAILED, work.state)
        // A failed upload leaves the stored lines in place for a later attempt.
        assertTrue(line in localLogs())
        assertTrue(Backend.use { it.logs }.isEmpty())
    }

    /**
     * Same start as HomeTest: stored session, the launcher start of the splash, then home from the
     * splash's intent.
     */
    private fun startHome() {
        storeLogin()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val intent = waitFor("the splash starts home") { shadowOf(app).nextStartedActivity }
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }

    /** Play services hands the app's push service the token the messaging library got for the app (onNewToken). */
    private fun newToken(): String {
        val token = pushToken()
        // The service is created through Robolectric and its callback is called directly.
        Robolectric.buildService(PushNotificationReceiverService::class.java).create().get().onNewToken(token)
        return token
    }

    /** The app instance's push token, as the messaging library reports it. */
    private fun pushToken(): String {
        val task = FirebaseMessaging.getInstance().token
        // The token task completes off the main thread, so it is polled until complete.
        return waitFor("the push token") { task.takeIf { it.isComplete }?.result }
    }

    private fun heartbeatPush() = push("{\"notification_type\":\"mobile_heartbeat_freshcaller\"}")

    private fun push(data: String) {
        // The data map carries one entry, message, as the backend's pushes do.
        val message = RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(mapOf("message" to data)).build()
        Robolectric.buildService(PushNotificationReceiverService::class.java).create().get().onMessageReceived(message)
    }

    private fun deepLink(uri: String) {
        Robolectric.buildActivity(LoginDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()
    }

    /**
     * The newest entry of the unique work, or null if nothing was enqueued yet.
     */
    private fun registrationWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("DEVICE_TOKEN_REGISTRATION_TASK").get().lastOrNull()

    private fun heartbeatWork() =
        WorkManager.getInstance(app).getWorkInfosByTag(HeartBeatWorker::class.java.name).get().lastOrNull()

    private fun devices() = Backend.use { server -> server.devices.map { it.first to it.second } }

    /** The log lines the app keeps on the device for upload, oldest first. */
    private fun localLogs(): List<String> {
        val file = app.getDatabasePath("com.dorvalin.freshcaller.database")
        // The database does not exist until the app stores its first line.
        if (!file.exists()) return emptyList()
        // The database is opened read-only; use closes the database and the cursor.
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT logContent FROM LocalLog ORDER BY id", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }
    }

    /**
     * The temporary directory used as the app's data directory in these tests; shared_prefs under
     * it holds the preference files the app reads.
     */
    private fun dataDir() = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorvalin.freshcaller-dataDir").toFile()

    /**
     * Same polling as the other tests: up to 500 rounds of idle, check and a 10 ms sleep, then an
     * AssertionError naming what was awaited.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }
}
