/*
 * Calls getPackageInfo with the flag form each Android release accepts.
 */
package app.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        // Below API 33 the int-flag overload is used.
        @Suppress("DEPRECATION") getPackageInfo(packageName, flags)
    } else {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    }
