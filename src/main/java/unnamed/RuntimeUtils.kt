/*
 * Static helpers that share no state. They cover dispatching a named call on a script object,
 * checks on signed bytes, choosing an execution strategy and logging under a common tag prefix.
 * They also cover opening an app's store page, setting MaterialShapeDrawable elevation values and
 * retrying a read with a cleared Binder identity.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Binder
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewParent
import com.google.android.material.shape.MaterialShapeDrawable

object RuntimeUtils {
    /**
     * function must be a TextWrapper naming the member. A receiver member with that name wins and
     * must be a ScriptObject, or IllegalArgumentException is thrown. Only when no such member
     * exists is hasOwnProperty handled directly: its single argument is evaluated to a string and
     * checked on the receiver. Any other name throws.
     */
    @JvmStatic
    fun callFunction(
        receiver: PropertyHolder,
        function: Value,
        context: CallContext,
        list: List<Value>
    ): Value {
        val nameValue: TextWrapper = function as TextWrapper
        if (receiver.has(nameValue.name)) {
            val member: Value = receiver.get(nameValue.name)
            if (member !is ScriptObject) {
                throw IllegalArgumentException(
                    String.format(
                        "%s is not a function",
                        nameValue.name
                    )
                )
            }
            return member.call(context, list)
        }
        if ("hasOwnProperty" == nameValue.name) {
            CallNameFormatter.checkArgumentCount("hasOwnProperty", 1, list)
            return if (receiver.has(context.evaluate(list[0])
                    .asString())
            ) Value.TRUE else Value.FALSE
        }
        throw IllegalArgumentException(
            String.format(
                "Object has no function %s",
                nameValue.name
            )
        )
    }

    /**
     * Byte is signed, so values 0 to 127 pass, and any byte with the top bit set is negative and
     * fails.
     */
    @JvmStatic
    fun isAscii(b: Byte): Boolean {
        return b >= 0
    }

    /**
     * Signed values from -128 to -65 give false and all others give true; for example, 0x80 is
     * -128 and fails, while 'A' (65) passes.
     */
    @JvmStatic
    fun isNotContinuation(b: Byte): Boolean {
        return b > -65
    }

    /**
     * Option 1 picks the background strategy; 0 and any unknown option give the default one.
     */
    @JvmStatic
    fun createStrategy(option: Int): ExecutionStrategy = when (option) {
        0 -> DefaultExecutionStrategy()
        1 -> BackgroundExecutionStrategy()
        else -> DefaultExecutionStrategy()
    }

    /**
     * Every log helper here goes through this prefix, so "Upload" becomes
     * "TransportRuntime.Upload".
     */
    @JvmStatic
    fun tag(tag: String) = "TransportRuntime.$tag"

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(this.tag(tag), message)
    }

    @JvmStatic
    fun error(tag: String, message: String, e: Throwable?) {
        Log.e(this.tag(tag), message, e)
    }

    /**
     * The application context must implement AppMigration.Provider, otherwise the cast throws
     * ClassCastException.
     */
    @JvmStatic
    fun getProvider(context: Context): AppMigration {
        val applicationContext = context.applicationContext
        return (applicationContext as AppMigration.Provider).migration
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, opens the store's web
     * page for the same package instead.
     */
    @JvmStatic
    fun openMarketPage(context: Context, packageName: String) {
        try {
            val market = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            // Needed because context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            market.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(market)
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://play.google.com/store/apps/details?id=" +
                            "${packageName}"
                    )
                )
            )
        }
    }

    @JvmStatic
    fun debug(tag: String, message: String, argument: Any?) {
        Log.d(this.tag(tag), String.format(message, argument))
    }

    @JvmStatic
    fun debugFormat(tag: String, message: String, vararg arguments: Any?) {
        Log.d(this.tag(tag), String.format(message, *arguments))
    }

    /**
     * Writes alpha into the drawable's elevation; any other kind of background is left untouched.
     */
    @JvmStatic
    fun setShadowAlpha(view: View, alpha: Float) {
        val background: Drawable? = view.background
        if (background is MaterialShapeDrawable) {
            background.elevation = alpha
        }
    }

    /**
     * Only ancestors that are Views count, so the walk stops at the root of the view hierarchy;
     * parents with elevations 2 and 4 give 6.
     */
    @JvmStatic
    fun updateElevation(view: View, background: MaterialShapeDrawable) {
        if (background.isElevationOverlayEnabled) {
            // Sum the elevations of all ancestor views
            var totalElevation = 0f
            var parent: ViewParent? = view.parent
            while (parent is View) {
                totalElevation += parent.elevation
                parent = parent.parent
            }
            background.parentAbsoluteElevation = totalElevation
        }
    }

    /**
     * If the first read throws SecurityException, the read is retried with the Binder calling
     * identity cleared. The finally block restores that identity even when the retry throws, and a
     * second SecurityException reaches the caller.
     */
    @JvmStatic
    fun <T> callWithClearedIdentity(source: FlagSource<T>): T? {
        return try {
            source.get()
        } catch (e: SecurityException) {
            val bind = Binder.clearCallingIdentity()
            try {
                source.get()
            } finally {
                Binder.restoreCallingIdentity(bind)
            }
        }
    }
}
