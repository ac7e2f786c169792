// Stands in for androidx.preference.PreferenceFragmentCompat: the platform PreferenceFragment, calling onCreatePreferences from onCreate.
@file:Suppress("DEPRECATION")

package androidx.preference

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceFragment

abstract class PreferenceFragmentCompat : PreferenceFragment() {
    abstract fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreatePreferences(savedInstanceState, arguments?.getString(ARG_PREFERENCE_ROOT))
    }

    fun requireContext(): Context = context ?: throw IllegalStateException("Fragment $this not attached to a context.")

    companion object {
        const val ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT"
    }
}
