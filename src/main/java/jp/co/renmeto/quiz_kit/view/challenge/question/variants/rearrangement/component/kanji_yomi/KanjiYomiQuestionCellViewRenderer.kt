/*
 * Renders a kanji-reading question cell in a question result list. The base renderer creates the
 * holder through newQuestionCellViewHolder, fills it through setViewToHolder, then binds each
 * answer through bindUserAnswerToHolder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.KanjiYomiQuestion
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.LayoutQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class KanjiYomiQuestionCellViewRenderer(layoutInflater: LayoutInflater) : LayoutQuestionCellViewRenderer(layoutInflater) {
    override val questionRowResourceId: Int = R.layout.qk_kanji_yomi_question_row

    override fun bindUserAnswerToHolder(activity: Activity, challengeService: ChallengeService, questionResultContentGenerator: QuestionResultContentGenerator, userAnswer: UserAnswer, holder: QuestionCellViewHolder) {
        // A null question leaves the holder untouched, so the view keeps whatever it showed
        // before.
        val question = userAnswer.question as KanjiYomiQuestion?
        if (question != null) {
            // The holder is assumed to come from newQuestionCellViewHolder below; any other holder
            // type throws here.
            val kanjiYomiQuestionCellViewHolder = holder as KanjiYomiQuestionCellViewHolder
            kanjiYomiQuestionCellViewHolder.descriptionView?.question = question
            // The answer is always shown in this list, so the furigana is drawn above the target
            // text.
            kanjiYomiQuestionCellViewHolder.descriptionView?.isShowAnswer = true
        }
    }

    override fun newQuestionCellViewHolder(): QuestionCellViewHolder = KanjiYomiQuestionCellViewHolder()

    /**
     * If the layout lacks this id the field stays null, and the safe calls above skip binding.
     */
    override fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder) {
        (holder as KanjiYomiQuestionCellViewHolder).descriptionView = view.findViewById(R.id.qk_question_cell_description)
    }
}
