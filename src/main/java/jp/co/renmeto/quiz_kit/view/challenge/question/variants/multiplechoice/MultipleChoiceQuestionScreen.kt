/*
 * Renders a multiple-choice question screen from a view model that exposes UI state and accepts UI
 * actions. ViewModelContent supplies the current state and a send function. Lifecycle events and
 * toolbar buttons forward actions through send, while choice taps, the next button and dialog
 * buttons call viewModel.send directly. One Box stacks the question and choices first, then draws
 * an optional index badge, result display and alert dialog on top, each shown only when its state
 * field is non-null. A preview hosts the screen with a mock view model.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import attributedtext.attributedString
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.LocalTopBarActions
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChallengeChoiceItem
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.QuestionResultDisplay
import viewmodel.ActionDispatcher
import effects.OnLifecycleEvent
import mvi.ViewModelContent
import component.BarItemButton

/**
 * VM only has to dispatch this screen's actions and expose its state, which is what lets the
 * preview pass a mock instead of a real view model.
 */
@Composable
fun <VM> MultipleChoiceQuestionScreen(viewModel: VM)
    where VM: ActionDispatcher<MultipleChoiceQuestionUIModel.UIState, MultipleChoiceQuestionUIModel.UIAction> {
    // Shared holder whose value is overwritten below with a composable lambda that draws one
    // button per toolbar item.
    val actions = LocalTopBarActions.current
    ViewModelContent(viewModel) { state, send ->
        // （１）Lifecycle.Event.ON_RESUMEとLifecycle.Event.ON_STOP が起こった時
        OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { send(MultipleChoiceQuestionUIModel.UIAction.OnAppear) }
        OnLifecycleEvent(Lifecycle.Event.ON_STOP) { send(MultipleChoiceQuestionUIModel.UIAction.OnDisappear) }

        // （１）問題と選択肢を含む画面がレンダリングされた時
        androidx.compose.runtime.LaunchedEffect(state.toolbarItems, send) {
            actions.value = {
                state.toolbarItems.forEach { item ->
                    BarItemButton(item = item, onClick = { send(MultipleChoiceQuestionUIModel.UIAction.OnTapBarItem(item)) })
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            val margin = dimensionResource(R.dimen.qk_challenge_mc_question_margin)
            val marginBottom = dimensionResource(R.dimen.qk_challenge_mc_question_marginBottom)
            val choiceMarginBottom = dimensionResource(R.dimen.qk_challenge_mc_question_user_input_choice_layout_marginBottom)
            val paddingSs = dimensionResource(R.dimen.qk_padding_ss)

            // Content（問題と選択肢を含む）
            Column(
                modifier = Modifier
                    .padding(horizontal = margin)
            ) {
                // Both children of this Column are weighted, so they split its height 6 to 4. For
                // example, with 1000 dp available the description box gets 600 dp and the choices
                // get 400 dp. Padding is applied after weight, so it comes out of each share
                // rather than adding to it.
                Box(
                    modifier = Modifier
                        .weight(0.6f)
                        .padding(top = margin, bottom = marginBottom)
                ) {
                    QuestionDescriptionView(
                        text = state.text,
                        imageUrl = state.imagePath,
                        horizontalRate = 0.5f,
                        displayDirection = "vertical",
                        modifier = Modifier.fillMaxSize(),
                        textSize = state.textSizeResId,
                    )
                }
                Column(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(bottom = margin)
                ) {
                    // Every choice has weight 1, so the choices share the 0.4 area equally after
                    // the fixed spacers are taken out; four choices get three spacers. The label
                    // is index + 1, so it counts from one, while OnTapChoice receives the
                    // zero-based index.
                    state.choices.forEachIndexed { index, text ->
                        ChallengeChoiceItem(
                            modifier = Modifier.weight(1.0f),
                            index = index + 1,
                            text = text,
                            onClick = { viewModel.send(MultipleChoiceQuestionUIModel.UIAction.OnTapChoice(index)) }
                        )
                        // 選択肢間のスペースを追加（最後の要素以外）
                        if (index < state.choices.size - 1) {
                            Spacer(modifier = Modifier
                                .height(choiceMarginBottom))
                        }
                    }
                }
            }

            // インデックス表示
            state.index?.let {
                // Drawn after the content Column, so the badge sits on top of it at the top-start
                // corner. Its size comes from dimension resources, and the background image is
                // stretched to fill it.
                Box(
                    modifier = Modifier
                        .padding(
                            start = paddingSs,
                            top = paddingSs
                        )
                        .width(dimensionResource(R.dimen.qk_challenge_mc_question_index_width))
                        .height(dimensionResource(R.dimen.qk_challenge_mc_question_index_height)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.qk_challenge_mc_question_index_background),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // The dimension value is reused as an sp number, so the text follows the
                    // resource's number rather than any dp-to-sp conversion.
                    Text(
                        it.attributedString,
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.qk_small_textSize).value.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Work（正解）
            state.resultInfo?.let {
                // Drawn after the content and the badge, so it covers both. Tapping it sends
                // OnTapNext.
                QuestionResultDisplay(it, onClick = { viewModel.send(MultipleChoiceQuestionUIModel.UIAction.OnTapNext) })
            }

            // ダイアログ
            if (state.dialog != null) {
                // The dialog stays until state.dialog becomes null. Dismissing it sends
                // OnTapDialog(null), and each button sends its own zero-based position in actions.
                AlertDialog(
                    onDismissRequest = {
                        viewModel.send(MultipleChoiceQuestionUIModel.UIAction.OnTapDialog(null))
                    },
                    title = {
                        Text(state.dialog?.title ?: "")
                    },
                    text = {
                        Text(state.dialog?.message ?: "")
                    },
                    confirmButton = {
                        state.dialog?.actions?.forEachIndexed { index, action ->
                            TextButton(
                                onClick = {
                                    viewModel.send(MultipleChoiceQuestionUIModel.UIAction.OnTapDialog(index))
                                }
                            ) {
                                Text(action.title)
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Previews the screen on a white background with a mock view model built from null.
 */
@Preview
@Composable
fun MultipleChoiceQuestionScreenPreview() {
    Box(
        Modifier
            .background(color = Color.White)
    ) {
        MultipleChoiceQuestionScreen(
            // MVI
            viewModel = MultipleChoiceQuestionViewModelMock(null)
        )
    }
}
