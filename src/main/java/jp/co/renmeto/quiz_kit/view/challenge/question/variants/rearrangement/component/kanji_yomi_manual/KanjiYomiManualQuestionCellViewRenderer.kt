/*
 * Renders one row of the result list for a kanji-reading question. The renderer inflates the row
 * layout named by questionRowResourceId, and setViewToHolder caches the row's description and
 * explanation views in a KanjiYomiManualQuestionCellViewHolder. bindUserAnswerToHolder then fills
 * those views from a UserAnswer. The description is a styled string that places the expected
 * reading after the target word and, for a wrong answer, also shows what the user typed.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.LayoutQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class KanjiYomiManualQuestionCellViewRenderer(layoutInflater: LayoutInflater):
    LayoutQuestionCellViewRenderer(layoutInflater) {

    /**
     * Span colours: MARU_COLOR marks the expected reading when the answer is correct, and
     * BATSU_COLOR marks the user's input otherwise.
     */
    companion object {
        val MARU_COLOR = Color.parseColor("#bb101b")
        val BATSU_COLOR = Color.parseColor("#2286ca")
    }

    override val questionRowResourceId = R.layout.qk_kanji_yomi_manual_question_row

    /**
     * Splits description once around description2 into a before part and an after part, so
     * description must contain description2 or list[1] is missing. Example: description 今日は晴天だ,
     * description2 晴天 and answer せいてん give 今日は晴天（せいてん）だ for a correct answer, with 今日は and だ at
     * 80% size.
     */
    private fun getDescription(userAnswer: UserAnswer): SpannableStringBuilder {
        val list = userAnswer.question.description.split(userAnswer.question.description2, limit = 2)
        val d1 = list[0]
        val d2 = userAnswer.question.description2
        val d3 = list[1]
        val builder = SpannableStringBuilder()
        val d1StartAt = builder.length
        val d1Text = d1
        builder.append(d1Text)
        builder.setSpan(RelativeSizeSpan(0.8f), d1StartAt, d1StartAt + d1Text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(d2)
        builder.append("（")
        when(userAnswer.answerKind) {
            AnswerKind.MARU -> {
                val startAt = builder.length
                builder.append(userAnswer.question.answer)
                builder.setSpan(ForegroundColorSpan(MARU_COLOR), startAt, startAt + userAnswer.question.answer.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("）")
            }
            else -> {
                builder.append(userAnswer.question.answer)
                builder.append("）")
                val startAt = builder.length
                builder.append(userAnswer.userInput)
                builder.setSpan(ForegroundColorSpan(BATSU_COLOR), startAt, startAt+userAnswer.userInput.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
        }
        val d3StartAt = builder.length
        val d3Text = d3
        builder.append(d3Text)
        builder.setSpan(RelativeSizeSpan(0.8f), d3StartAt, d3StartAt + d3Text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    override fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultContentGenerator,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    ) {
        // The holder must be the type created by newQuestionCellViewHolder, or the cast throws.
        // The views read here are the ones stored by setViewToHolder.
        val viewHolder = holder as KanjiYomiManualQuestionCellViewHolder
        viewHolder.description.text = getDescription(userAnswer)
        viewHolder.explanation.text = userAnswer.question.answerExplanation
        // A blank explanation collapses its view so it takes no space in the row.
        viewHolder.explanation.visibility = if (userAnswer.question.answerExplanation.isNotBlank()) View.VISIBLE else View.GONE
    }

    override fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder) {
        holder as KanjiYomiManualQuestionCellViewHolder
        holder.description = view.findViewById(R.id.qk_question_cell_result_description)!!
        holder.explanation = view.findViewById(R.id.qk_question_cell_result_explanation)!!
    }

    override fun newQuestionCellViewHolder() = KanjiYomiManualQuestionCellViewHolder()

}
