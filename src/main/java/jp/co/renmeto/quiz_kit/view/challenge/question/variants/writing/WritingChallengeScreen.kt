/*
 * Draws a writing question from the view model's state and sends every user event back to it as an
 * action. It sends OnAppear on resume, OnDisappear on stop, the typed text when the button is
 * tapped, and the index of a tapped dialog action. The typed text is held only in this composable
 * until it is sent. While state.progressing is true, the field is disabled and the button is
 * replaced by the waiting text.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import effects.OnLifecycleEvent
import viewmodel.ActionDispatcher

/**
 * A writing question: the question's page, the word range, the answer field and the button that
 * starts the scoring; the waiting text while it scores.
 */
@Composable
fun <VM> WritingChallengeScreen(viewModel: VM)
    where VM : ActionDispatcher<WritingChallengeUIModel.UIState, WritingChallengeUIModel.UIAction> {
    val state = viewModel.uiState.value
    // remember keeps the typed text across recompositions; the view model sees it only inside
    // OnTapButton.
    var text by remember { mutableStateOf("") }

    OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { viewModel.send(WritingChallengeUIModel.UIAction.OnAppear) }
    OnLifecycleEvent(Lifecycle.Event.ON_STOP) { viewModel.send(WritingChallengeUIModel.UIAction.OnDisappear) }

    Column(modifier = Modifier.fillMaxSize().padding(8.dp)) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // The AndroidView factory runs only when the WebView is first created, so a
                    // later change of state.html does not reload the page. The asset base URL lets
                    // relative paths in the HTML load from the app's assets.
                    loadDataWithBaseURL("file:///android_asset/", state.html, "text/html", "UTF-8", null)
                }
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
        // An IntRange is empty when start is greater than endInclusive. The range 100..150 shows
        // "100〜150語".
        if (!state.wordRange.isEmpty()) {
            Text("${state.wordRange.start}〜${state.wordRange.endInclusive}語")
        }
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.progressing,
        )
        // Because the button is removed while scoring, the screen cannot send a second OnTapButton
        // until progressing turns false.
        if (state.progressing) {
            Text(state.waitingText)
        } else {
            Button(
                onClick = { viewModel.send(WritingChallengeUIModel.UIAction.OnTapButton(text)) },
                modifier = Modifier.fillMaxWidth(),
                content = WritingChallengeScreenComposables.gradeButtonLabel
            )
        }
    }

    // Dismissing the dialog sends a null index; each action button sends its own position in
    // dialog.actions.
    state.dialog?.let { dialog ->
        AlertDialog(
            onDismissRequest = { viewModel.send(WritingChallengeUIModel.UIAction.OnTapDialog(null)) },
            title = { Text(dialog.title ?: "") },
            text = { Text(dialog.message ?: "") },
            confirmButton = {
                dialog.actions.forEachIndexed { index, action ->
                    TextButton(onClick = { viewModel.send(WritingChallengeUIModel.UIAction.OnTapDialog(index)) }) {
                        Text(action.title)
                    }
                }
            }
        )
    }
}
