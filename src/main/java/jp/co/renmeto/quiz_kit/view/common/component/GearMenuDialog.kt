/*
 * Shows an AlertDialog list. Its first row always opens the settings screen, and an optional
 * second row runs the callback set through setAdditionalMenuItem.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity

/**
 * The gear menu: settings, plus the one extra item the screen adds.
 */
class GearMenuDialog : DialogFragment() {

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown. It lives in
     * memory only and is not written to the saved state.
     */
    private var additionalMenuItem: Pair<String, () -> Unit>? = null

    fun setAdditionalMenuItem(item: Pair<String, () -> Unit>?) {
        additionalMenuItem = item
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // listOfNotNull drops the extra title when no item is set, which leaves settings alone at
        // position 0. When an item is set, its title sits at position 1, and the else branch
        // handles that position.
        val titles = listOfNotNull(activity.getString(R.string.qk_settings), additionalMenuItem?.first)
        return AlertDialog.Builder(activity)
            .setItems(titles.toTypedArray()) { _, which ->
                when (which) {
                    0 -> SettingsActivity.start(activity)
                    else -> additionalMenuItem?.second?.invoke()
                }
            }
            .create()
    }
}
