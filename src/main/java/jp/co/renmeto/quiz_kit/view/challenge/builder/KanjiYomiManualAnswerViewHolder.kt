/*
 * Shows a reading answer on the result screen as one styled line: the question description is
 * split around description2, the answer goes in full-width parentheses after it, and the head and
 * tail are shrunk. A correct answer is colored MARU_COLOR; otherwise the user's input follows in
 * BATSU_COLOR. The image and explanation text are set too.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.TextImageAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class KanjiYomiManualAnswerViewHolder(view: ViewGroup, baseViewID: Int, textViewId: Int, imageViewId: Int,
                                      questionResultContentGenerator: QuestionResultContentGenerator) : TextImageAnswerViewHolder(view,
        baseViewID, textViewId, null, imageViewId, questionResultContentGenerator) {

    /**
     * The non-null assertion requires the given view to contain qk_challenge_answer_description;
     * without it, construction throws NullPointerException.
     */
    private val answerDescription: TextView = view.findViewById<TextView>(R.id.qk_challenge_answer_description)!!

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer) {
        // This expects description2 to occur in description. If it is absent the split has one
        // element and array[1] throws. If it occurs twice, the tail keeps everything after the first match.
        // Example: "abXcd" split on "X" gives head "ab" and tail "cd".
        val array = userAnswer.question.description.split(userAnswer.question.description2, limit = 2)
        val head = array[0]
        val middle = userAnswer.question.description2
        val tail = array[1]
        val sb = SpannableStringBuilder()
        var start = sb.length

        sb.append(head)
        // start is 0 here because the builder is still empty, so the head shrinks to 80% of normal
        // size.
        sb.setSpan(RelativeSizeSpan(0.8f), start, start + head.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sb.append(middle)

        sb.append("（")

        val ansKind = userAnswer.answerKind
        when (ansKind) {
            // Example: head "ab", description2 "X", answer "y", tail "cd" gives "abX（y）cd", with
            // "y" in MARU_COLOR and only "ab" and "cd" shrunk.
            AnswerKind.MARU -> {
                imageView.setImageResource(R.drawable.qk_challenge_result_answer_maru)
                start = sb.length
                sb.append(userAnswer.question.answer)
                sb.setSpan(ForegroundColorSpan(MARU_COLOR), start, start + userAnswer.question.answer.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append("）")
            }
            else -> {
                imageView.setImageResource(R.drawable.qk_challenge_result_answer_batsu)

                sb.append(userAnswer.question.answer)

                sb.append("）")

                start = sb.length
                sb.append(userAnswer.userInput)
                sb.setSpan(ForegroundColorSpan(BATSU_COLOR), start, start + userAnswer.userInput.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                sb.append(" ")
            }
        }
        // Reset after either branch so that the shrink span covers just the tail, whatever was
        // appended before it.
        start = sb.length

        sb.append(tail)

        sb.setSpan(RelativeSizeSpan(0.8f), start, start + tail.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = sb
        answerDescription.text = userAnswer.question.answerExplanation
    }

    companion object {

        /**
         * Parsed once in the companion object and shared by all instances.
         */
        val MARU_COLOR = Color.parseColor("#bb101b")
        val BATSU_COLOR = Color.parseColor("#2286ca")
    }
}
