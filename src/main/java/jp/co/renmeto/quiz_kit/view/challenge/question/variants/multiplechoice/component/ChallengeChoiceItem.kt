/*
 * Draws one tappable choice row with a numbered badge that hangs over its left edge. The badge
 * image is picked from the index. isCorrect switches the layout: the badge is hidden and the text
 * moves to the end. A preview renders the first choice on a green background.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import jp.co.renmeto.quiz_kit.R

@Composable
fun ChallengeChoiceItem(
    modifier: Modifier,
    index: Int,
    text: String,
    isCorrect: Boolean = false,
    onClick: () -> Unit,
) {
    // Indices 1 to 4 each get their own badge; any other value, such as 0 or 7, falls back to the
    // first badge.
    val resId = when (index) {
        1 -> R.drawable.qk_challenge_mc_question_user_input_choice1
        2 -> R.drawable.qk_challenge_mc_question_user_input_choice2
        3 -> R.drawable.qk_challenge_mc_question_user_input_choice3
        4 -> R.drawable.qk_challenge_mc_question_user_input_choice4
        else -> R.drawable.qk_challenge_mc_question_user_input_choice1
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {

        // Read once and shared by the badge size, its offset and the text padding, so the three
        // stay in proportion.
        val iconSize = dimensionResource(R.dimen.qk_challenge_mc_question_user_input_choice_index_image_layout_height)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0xFFE6FFFF),
                    shape = RoundedCornerShape(0.dp)
                )
                .clickable { onClick() }
        ) {
            // With a badge, the start padding is 0.8 × iconSize. After its offset the badge spans
            // from -0.3 to 0.7 iconSize, so the text starts 0.1 iconSize clear of it. With
            // isCorrect there is no badge, so the padding drops to zero and the text aligns to the
            // end.
            Row(
                horizontalArrangement = if (isCorrect) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = if (isCorrect) 0.dp else 0.8f * iconSize,
                        end = 16.dp,
                    )
            ) {
                Text(
                    text = text,
                    color = Color(0xFF000000),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // The index badge overlaps the left edge of the choice
        if (!isCorrect) {
            // Declared after the inner box so it paints on top of it. The negative offset shifts
            // it left by 30% of its size, for example 12dp for a 40dp icon.
            Image(
                painter = painterResource(id = resId),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.CenterStart)
                    .offset(
                        x = -(iconSize * 0.3f)
                    )
            )
        }
    }
}

@Preview(name = "ChallengeChoiceItem - Default")
@Composable
fun ChallengeChoiceItemPreview() {
    Box(
        modifier = Modifier
            .background(Color.Green)
    ) {
        ChallengeChoiceItem(
            modifier = Modifier
                .height(100.dp),
            index = 1,
            text = "選択肢A",
            onClick = {}
        )
    }
}
