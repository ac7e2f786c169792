/*
 * Renders one question row. newQuestionCellViewHolder supplies a DefaultQuestionCellViewHolder,
 * setViewToHolder finds its views in the inflated row and applies the challenge typeface, and
 * bindUserAnswerToHolder writes the question's description, answer and sound path into them. Both
 * later methods cast the holder, so they expect holders made by newQuestionCellViewHolder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.LayoutQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class DefaultQuestionCellViewRenderer(layoutInflater: LayoutInflater, override val questionRowResourceId: Int) : LayoutQuestionCellViewRenderer(layoutInflater) {

    override fun newQuestionCellViewHolder(): QuestionCellViewHolder {
        return DefaultQuestionCellViewHolder()
    }

    override fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder) {
        // Any other holder type throws ClassCastException here.
        val defaultQuestionCellViewHolder = holder as DefaultQuestionCellViewHolder
        // findViewById gives null when the row layout lacks an id; the null checks below and in
        // bindUserAnswerToHolder let such rows skip that part.
        defaultQuestionCellViewHolder.descriptionView =
            view.findViewById<TextView?>(R.id.qk_question_cell_description)
        defaultQuestionCellViewHolder.answerView =
            view.findViewById<TextView?>(R.id.qk_question_cell_answer)
        // Only the single-argument setTypeface is used here, so the existing style is not carried
        // over as it is in DefaultChoiceViewHolder.
        if (AppServices.settings().challengeTextTypeFace != null) {
            if (defaultQuestionCellViewHolder.descriptionView != null) {
                defaultQuestionCellViewHolder.descriptionView!!.setTypeface(
                    AppServices.settings().challengeTextTypeFace
                )
            }
            if (defaultQuestionCellViewHolder.answerView != null) {
                defaultQuestionCellViewHolder.answerView!!.setTypeface(
                    AppServices.settings().challengeTextTypeFace
                )
            }
        }
        defaultQuestionCellViewHolder.playSoundButton =
            view.findViewById(R.id.qk_question_cell_play_sound)
    }

    protected override fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultContentGenerator,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    ) {
        // Only the question is read from the user answer, so what the user chose does not appear
        // in this cell.
        val question: Question = userAnswer.question

        val defaultQuestionCellViewHolder = holder as DefaultQuestionCellViewHolder

        if (defaultQuestionCellViewHolder.descriptionView != null) {
            QuizDisplayUtils.setHtmlOrText(defaultQuestionCellViewHolder.descriptionView!!, question.description)
        }

        if (defaultQuestionCellViewHolder.answerView != null) {
            QuizDisplayUtils.setHtmlOrText(defaultQuestionCellViewHolder.answerView!!, question.answer)
        }

        if (defaultQuestionCellViewHolder.playSoundButton != null) {
            defaultQuestionCellViewHolder.playSoundButton!!.setSoundPath(question.soundPath)
        }
    }
}
