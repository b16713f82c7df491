/*
 * Gathers unrelated helpers behind one class. Each instance can act as a component factory, a
 * non-empty-list predicate, an int supplier and a logger with the tag FirebaseCrashlytics that is
 * gated by level, and the companion keeps one shared instance per role. The companion also holds
 * constant analytics name tables and attribute id arrays, along with view, injection and bundle
 * helpers and a parcel writer. The parcel writers frame each field as an id int, a length int and
 * the data: writeHeader reserves the length, the value is written, and then finishHeader must be
 * called with writeHeader's return value to fill the length in.
 */
package unnamed

import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.dorvalin.freshcaller.R
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

class CrashlyticsParcelUtils() : ComponentFactory<Any>, Predicate<Any?>, Supplier<Any> {

    constructor(tag: Any?) : this()

    /**
     * Reads a long from the flag provider and keeps only its low 32 bits, so 0x100000001 becomes
     * 1.
     */
    override fun get(): Any {
        return FlagProvider.INSTANCE.get().readLong().toInt()
    }

    fun logVerbose(message: String?) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    fun logDebug(message: String?) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarningWithCause(message: String?, cause: Throwable?) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, cause)
        }
    }

    fun logWarning(message: String?) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, null)
        }
    }

    fun logError(message: String?) {
        if (isLoggable(Log.ERROR)) {
            Log.e("FirebaseCrashlytics", message, null)
        }
    }

    // Levels from INFO upwards are always logged.
    fun isLoggable(logLevel: Int): Boolean {
        // Log.INFO is 4, so INFO, WARN and ERROR pass without asking the system, while DEBUG (3)
        // and VERBOSE (2) depend on the tag's level in Log.isLoggable.
        return 4 <= logLevel || Log.isLoggable("FirebaseCrashlytics", logLevel)
    }

    /**
     * The argument is cast to a list, so null or a non-list throws instead of returning false; an
     * empty list gives false.
     */
    override fun test(o: Any?): Boolean {
        return (o as List<*>).size > 0
    }

    override fun create(container: ComponentContainer): Any {
        return FirebaseMessagingRegistrar.`_lambda$getComponents$0`(container)
    }

    companion object {
        /**
         * All four are separate instances of the same class, each named for one role.
         */
        @JvmField
        val COMPONENT_FACTORY: CrashlyticsParcelUtils = CrashlyticsParcelUtils()

        @JvmField
        val CRASHLYTICS_LOGGER: CrashlyticsParcelUtils = CrashlyticsParcelUtils("FirebaseCrashlytics")

        @JvmField
        val LONG_SUPPLIER_INSTANCE: CrashlyticsParcelUtils = CrashlyticsParcelUtils()

        @JvmField
        val NON_EMPTY_LIST_PREDICATE: CrashlyticsParcelUtils = CrashlyticsParcelUtils()

        @JvmField
        val ANALYTICS_RESERVED_NAMES: Array<String> = arrayOf(
            "firebase_last_notification",
            "first_open_time",
            "first_visit_time",
            "last_deep_link_referrer",
            "user_id",
            "last_advertising_id_reset",
            "first_open_after_install",
            "lifetime_user_engagement",
            "session_user_engagement",
            "non_personalized_ads",
            "ga_session_number",
            "ga_session_id",
            "last_gclid",
            "session_number",
            "session_id"
        )

        /**
         * _sno and _sid each appear twice, at indexes 10 and 13 and at 11 and 14, the same indexes
         * that hold ga_session_number and session_number, and ga_session_id and session_id, in
         * ANALYTICS_RESERVED_NAMES.
         */
        @JvmField
        val ANALYTICS_PARAM_ABBREVIATIONS: Array<String?> = arrayOf(
            "_ln",
            "_fot",
            "_fvt",
            "_ldl",
            "_id",
            "_lair",
            "_fi",
            "_lte",
            "_se",
            "_npa",
            "_sno",
            "_sid",
            "_lgclid",
            "_sno",
            "_sid"
        )

        /**
         * The position of an attribute here is the index it gets in a TypedArray read with this
         * array.
         */
        @JvmField
        val COLOR_ALPHA_ATTRS = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            R.attr.alpha
        )

        @JvmField
        val FONT_PROVIDER_ATTRS = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_ATTRS = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_ATTRS = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val COLOR_OFFSET_ATTRS = intArrayOf(android.R.attr.color, android.R.attr.offset)

        /**
         * Appends the short class name, an opening brace and the identity hash in hex, for example
         * Foo{1a2b, with no closing brace; null appends the word null.
         */
        @JvmStatic
        fun appendObjectIdentity(obj: Any?, builder: StringBuilder) {
            if (obj == null) builder.append("null") else {
                var simpleName = obj.javaClass.simpleName
                // Anonymous classes have an empty simple name, so the full name is cut after its
                // last dot, turning a.b.Foo$1 into Foo$1.
                if (simpleName.length <= 0) {
                    simpleName = obj.javaClass.name
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) simpleName = simpleName.substring(lastDot + 1)
                }
                builder.append(simpleName)
                builder.append('{')
                builder.append(Integer.toHexString(System.identityHashCode(obj)))
            }
        }

        @JvmStatic
        fun View.drawToBitmap2(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
            if (!isLaidOut) {
                throw IllegalStateException("View needs to be laid out before calling drawToBitmap()")

            } else {
                val bitmap = Bitmap.createBitmap(width, height, config)
                val canvas = Canvas(bitmap)
                // Translating by the negative scroll offsets draws the scrolled content at the
                // bitmap's origin, so the visible part of a view that is scrolled down is
                // captured, not its top.
                canvas.translate(-this.scrollX.toFloat(), -this.scrollY.toFloat())
                draw(canvas)
                return bitmap
            }
        }

        /**
         * Does nothing when the injector is disabled, or when the wrapper is neither an Activity
         * nor a Service. For a Service, the application must implement HasAndroidInjector, or else
         * a RuntimeException names its class.
         */
        @JvmStatic
        fun injectIfNeeded(instance: ContextWrapper) {
            if (isInjectable(instance)) {
                if (instance is Activity) {
                    ActivityInjection.inject(instance)
                } else if (instance is Service) {
                    val application = instance.application
                    if (application !is HasAndroidInjector) {
                        throw RuntimeException(
                            String.format(
                                "%s does not implement %s",
                                application.javaClass.canonicalName,
                                HasAndroidInjector::class.java.canonicalName
                            )
                        )
                    }
                    val injector: AndroidInjector<Any> = application.androidInjector()
                    Checks.checkNotNull(injector, "%s.androidInjector() returned null", application.javaClass)
                    injector.inject(instance)
                }
            }
        }

        @JvmStatic
        fun isInjectable(context: ContextWrapper): Boolean {
            // A null context means the application has not been created yet. Any application that
            // does not implement ApplicationComponentHolder makes the cast below throw.
            val currentApplication = context.applicationContext
            if (currentApplication == null) {
                throw IllegalStateException(
                    "Should be called after Application.onCreate(), " +
                        "application object was not initialized"
                )
            }
            return (currentApplication as ApplicationComponentHolder).component.injector.isEnabled
        }

        @JvmStatic
        fun interleaveStrings(one: String, two: String): String {
            // The first string must be as long as the second or exactly one longer: "ace" with
            // "bd" gives "abcde". The length guard skips the second string's missing last
            // character.
            val delta = one.length - two.length
            if (delta < 0 || delta > 1) throw (IllegalArgumentException("Invalid input received"))
            val buffer = StringBuilder(one.length + two.length)
            for (i in 0 until one.length) {
                buffer.append(one[i])
                if (two.length > i)
                    buffer.append(two[i])
            }
            return buffer.toString()
        }

        /**
         * With a null value, only the id int is written when writeNull is set, and nothing is
         * written otherwise; the write methods below follow the same rule.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?, writeNull: Boolean) {
            if (bundle == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            parcel.writeBundle(bundle)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel, id: Int, binder: IBinder?, writeNull: Boolean) {
            if (binder == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            parcel.writeStrongBinder(binder)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeParcelable(
            parcel: Parcel,
            id: Int,
            parcelable: Parcelable?,
            parcelableFlags: Int,
            writeNull: Boolean
        ) {
            if (parcelable == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            parcelable.writeToParcel(parcel, parcelableFlags)
            parcel.finishHeader(start)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, id: Int, value: String?, writeNull: Boolean) {
            if (value == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            parcel.writeString(value)
            parcel.finishHeader(start)
        }

        /**
         * The frame holds the element count, then for each element either a single 0 for null or a
         * parcelable with its size written first. For example, [a, null] writes 2, then a's size
         * and bytes, then 0.
         */
        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel,
            id: Int,
            value: Array<Parcelable?>?,
            parcelableFlags: Int,
            writeNull: Boolean
        ) {
            if (value == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            val n = value.size
            parcel.writeInt(n)
            for (i in 0 until n) {
                val parcelable = value[i]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeNestedParcelable(parcelable, parcelableFlags)
                }
            }
            parcel.finishHeader(start)
        }

        /**
         * The layout is the same as in writeParcelableArray, but the elements are always written
         * with flags 0.
         */
        @JvmStatic
        fun writeParcelableList(
            parcel: Parcel,
            id: Int,
            value: List<Parcelable?>?,
            writeNull: Boolean
        ) {
            if (value == null) {
                if (writeNull) parcel.writeInt(id or 0)
                return
            }
            val start = parcel.writeHeader(id)
            val n = value.size
            parcel.writeInt(n)
            for (i in 0 until n) {
                val parcelable = value[i]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeNestedParcelable(parcelable, 0)
                }
            }
            parcel.finishHeader(start)
        }

        // Writes the field id with a placeholder length and returns where the field data starts.
        @JvmStatic
        fun Parcel.writeHeader(id: Int): Int {
            // Or-ing with 0xFFFF0000 sets the upper 16 bits to ones, so id 3 is written as
            // 0xFFFF0003.
            this.writeInt(id or 0xFFFF0000.toInt())
            this.writeInt(0)
            return this.dataPosition()
        }

        /**
         * A missing key or a stored null gives defaultValue. isAssignableFrom accepts subclasses,
         * so an Integer passes when Number is expected; any other mismatch throws
         * IllegalStateException.
         */
        @JvmStatic
        fun getTypedValue(
            bundle: Bundle,
            key: String?,
            expectedType: Class<*>,
            defaultValue: Any?
        ): Any? {
            val value = bundle[key] ?: return defaultValue
            check(expectedType.isAssignableFrom(value.javaClass)) {
                String.format(
                    "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    key,
                    expectedType.canonicalName,
                    value.javaClass.canonicalName
                )
            }
            return value
        }

        @JvmStatic
        fun putValue(bundle: Bundle, value: Any) {
            // Only Double and Long keep their type under the key value; everything else, Int and
            // Float included, is stored as its string, so 5 becomes "5".
            if (value is Double) {
                bundle.putDouble("value", value)
            } else if (value is Long) {
                bundle.putLong("value", value)
            } else {
                bundle.putString("value", value.toString())
            }
        }

        // Fills in the length of the field whose data started at the given position.
        @JvmStatic
        fun Parcel.finishHeader(start: Int) {
            val end = this.dataPosition()
            // start minus 4 is the placeholder written by writeHeader. For example, with start 8
            // and 20 bytes of data, end is 28, so 20 is written at 4 and the position returns to
            // 28.
            this.setDataPosition(start - 4)
            this.writeInt(end - start)
            this.setDataPosition(end)
        }

        // Writes the parcelable preceded by its size.
        @JvmStatic
        fun Parcel.writeNestedParcelable(parcelable: Parcelable, parcelableFlags: Int) {
            val sizePosition = this.dataPosition()
            // The 1 only reserves the size int, which is then overwritten with the number of bytes
            // the parcelable wrote.
            this.writeInt(1)
            val startPosition = this.dataPosition()
            parcelable.writeToParcel(this, parcelableFlags)
            val endPosition = this.dataPosition()
            this.setDataPosition(sizePosition)
            this.writeInt(endPosition - startPosition)
            this.setDataPosition(endPosition)
        }
    }
}
