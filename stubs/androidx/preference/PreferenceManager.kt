// Stands in for androidx.preference.PreferenceManager: the default SharedPreferences from the platform's PreferenceManager.
@file:Suppress("DEPRECATION")

package androidx.preference

import android.content.Context
import android.content.SharedPreferences

object PreferenceManager {
    @JvmStatic
    fun getDefaultSharedPreferences(context: Context): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context)
}
