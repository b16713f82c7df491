package standin.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part of a start: Robolectric plays Android. The application named in the manifest is
 * created, then the launcher activity starts, or the intent given as -Dintent=URI (a deep link such
 * as fc://login?token=T, or tel:NUMBER for a call); every activity the app starts is started in
 * turn, the main looper runs until the app is idle, and the screen is printed (activity, fragments,
 * dialogs, visible texts) and saved to target/start.png.
 *
 *     mvn -q test -Dtest=StartApp [-Dintent=fc://login?token=seed-token-maya]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val uri = System.getProperty("intent")?.takeIf { it.isNotBlank() }
        var intent: Intent? = when {
            uri == null -> app.packageManager.getLaunchIntentForPackage(app.packageName)
            uri.startsWith("tel:") -> Intent(Intent.ACTION_CALL, Uri.parse(uri))
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        }
        var activity: Activity? = null
        while (intent != null) {
            activity = start(intent) ?: activity
            settle()
            intent = shadowOf(app).nextStartedActivity
        }
        print(activity)
    }

    private fun start(intent: Intent): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0) ?: return null
        val type = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper until the app's background work has come back and nothing is left. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun print(activity: Activity?) {
        if (activity == null) {
            println("start: no activity")
            return
        }
        println("start: activity ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { println("start: fragment ${it.javaClass.name}") }
        }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("start: dialog ${dialog.javaClass.name}")
            dialog.window?.decorView?.let { texts(it) }
        }
        val root = activity.window.decorView.rootView
        texts(root)
        screenshot(root)
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("start: text \"${view.text}\"")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    private fun screenshot(root: View) {
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${file.path}")
    }
}
