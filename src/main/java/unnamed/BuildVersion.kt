/*
 * Caches SDK-level checks as static booleans when the object is first accessed, comparing the
 * device's SDK_INT with platform version codes; SdkLevels is another name for the same object.
 */
package unnamed

import android.os.Build

/**
 * Immutable value object holding values for the current Build.VERSION.SDK_INT.
 */
object BuildVersion {

    /**
     * Always true, with no SDK check.
     */
    @JvmField
    val isAtLeastSdk1: Boolean = true

    @JvmField
    val isAtLeastO: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmField
    val isAtLeastOMr1: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

    @JvmField
    val isAtLeastMarshmallow: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmField
    val isAtLeastLollipop: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

typealias SdkLevels = BuildVersion
