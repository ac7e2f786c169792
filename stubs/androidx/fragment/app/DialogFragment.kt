// Stands in for androidx.fragment.app.DialogFragment: the platform android.app.DialogFragment plus the require* accessors.
@file:Suppress("DEPRECATION")

package androidx.fragment.app

import android.app.Activity
import android.content.Context

open class DialogFragment : android.app.DialogFragment() {
    fun requireActivity(): Activity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")

    fun requireContext(): Context = context ?: throw IllegalStateException("Fragment $this not attached to a context.")
}
