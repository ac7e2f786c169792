/*
 * Maps a Dialog onto a Material alert and reports either the index of the tapped action or a
 * dismissal.
 */
package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog

/**
 * Shows [dialog]. Tapping an action reports its index; dismissing reports nothing chosen.
 */
@Composable
fun ResultDialogs(dialog: Dialog, onChoiceSelected: (Int) -> Unit, onDismiss: () -> Unit) {
    // A null title omits the title slot; description and message are joined by a newline, and the
    // text slot is omitted when both are null.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = dialog.title?.let { { Text(it) } },
        text = listOfNotNull(dialog.description, dialog.message).takeIf { it.isNotEmpty() }?.let {
            { Text(it.joinToString("\n")) }
        },
        confirmButton = {
            dialog.actions.forEachIndexed { index, action ->
                TextButton(onClick = { onChoiceSelected(index) }) { Text(action.title) }
            }
        }
    )
}
