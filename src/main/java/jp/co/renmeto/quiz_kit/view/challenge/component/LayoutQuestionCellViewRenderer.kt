/*
 * Abstract row renderer for question lists: newView inflates questionRowResourceId, fills a
 * QuestionCellViewHolder and stores it in the view's tag. bindView later reads that holder back
 * and updates it for a given answer. The bookmark flag passed to the superclass is read once from
 * BookmarksFeature when the renderer is built.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

abstract class LayoutQuestionCellViewRenderer(val layoutInflater: LayoutInflater) : QuestionCellViewRenderer(BookmarksFeature.enabled(layoutInflater.context)) {

    override fun bindView(
            view: View, activity: Activity, challengeService: ChallengeService,
            questionResultContentGenerator: QuestionResultContentGenerator, userAnswer: UserAnswer) {
        // The cast expects a view made by newView. A view with any other tag throws
        // ClassCastException.
        val holder = view.tag as QuestionCellViewHolder
        val resultIcon = holder.resultIcon
        // The icon is optional in the holder. A layout without it is skipped quietly.
        resultIcon?.setImageResource(getAnswerResourceID(userAnswer.answerKind))
        val bookmarkButton = holder.bookmarkButton
        bindUserAnswerToHolder(activity, challengeService, questionResultContentGenerator,
                userAnswer, holder)
    }

    override fun newView(
            activity: Activity, parent: ViewGroup): View {
        val layoutInflater = this.layoutInflater
        val newView = layoutInflater.inflate(this.questionRowResourceId, parent, false) as ViewGroup
        val holder = newQuestionCellViewHolder()

        holder.view = newView
        holder.resultIcon = newView.findViewById(R.id.qk_question_cell_result_icon)

        holder.indicator = newView.findViewById(R.id.qk_cell_right_button)
        // The row layout must contain the bookmark view, or checkNotNull throws
        // IllegalStateException.
        checkNotNull(newView.findViewById<View>(R.id.qk_question_cell_bookmark))
        holder.bookmarkButton = null
        if (!bookmarkEnabled) {
            holder.bookmarkButton
        }

        // Subclasses fill their own holder fields here, before the holder is attached as the tag.
        setViewToHolder(newView, holder)

        newView.tag = holder
        return newView
    }
}
