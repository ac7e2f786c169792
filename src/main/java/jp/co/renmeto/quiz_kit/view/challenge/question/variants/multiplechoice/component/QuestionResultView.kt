/*
 * Renders a quiz result as a vertical column of text: the user's answer row, the correct-answer
 * row, then the explanation. The answer row and the explanation appear only when their strings are
 * not blank, so whitespace-only text also hides them. The correct answer is always shown. Three
 * previews render it under MaterialTheme with sample data covering empty input, wrong input and an
 * empty explanation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo

/**
 * クイズ結果表示ビュー。
 *
 * ユーザーの回答（入力がある場合）、問題の正解、
 * および問題の解説（ある場合）を表示します。
 */
@Composable
internal fun QuestionResultView(
    modifier: Modifier = Modifier,

    /**
     * クイズ結果情報。
     */
    resultInfo: QuestionResultInfo
) {
    // Full width with 5dp padding on every side; the transparent background lets the parent's
    // color show through.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.Transparent)
            .padding(5.dp),
    ) {
        // ユーザーの回答がある場合のみ表示するコンポーネント
        if (resultInfo.userInput.isNotBlank()) {
            // The label and the user's answer sit side by side; blank input such as "" or "  "
            // skips the whole row, as the correct-answer preview shows.
            Row {
            Text(
                text = "【回答】",
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = resultInfo.userInput,
                style = MaterialTheme.typography.bodyMedium
            )
            }
        }

        // This row has no condition, so an empty correctAnswer still shows the label with nothing
        // after it.
        Row {
            Text(
                text = "【正解】",
                style = MaterialTheme.typography.bodyMedium
            )
        // 問題の正解を表示するテキスト
        Text(
            text = resultInfo.correctAnswer,
            style = MaterialTheme.typography.bodyMedium
        )
        }

        // explanationが空でない場合のみ解説を表示します。
        if (resultInfo.explanation.isNotBlank()) {
            // 問題の解説を表示するテキスト
            Text(
                text = resultInfo.explanation,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
internal fun ResultViewCorrectPreview() {
    MaterialTheme {
        // userInput is empty here, so only the correct-answer row and the explanation render.
        QuestionResultView(
            resultInfo = QuestionResultInfo(
                isCorrect = true,
                userInput = "",
                correctAnswer = "1",
                explanation = "算数の"))
    }
}

@Preview(showBackground = true)
@Composable
internal fun ResultViewIncorrectPreview() {
    MaterialTheme {
        // With userInput "2", all three parts render: the answer row, the correct row and the
        // explanation.
        QuestionResultView(
            resultInfo = QuestionResultInfo(
                isCorrect = false,
                userInput = "2",
                correctAnswer = "1",
                explanation = "算数の"))
    }
}

@Preview(showBackground = true)
@Composable
internal fun ResultViewNoExplanationPreview() {
    MaterialTheme {
        // A blank explanation leaves only the correct-answer row visible.
        QuestionResultView(
            resultInfo = QuestionResultInfo(
                isCorrect = true,
                userInput = "",
                correctAnswer = "1",
                explanation = ""))
    }
}
