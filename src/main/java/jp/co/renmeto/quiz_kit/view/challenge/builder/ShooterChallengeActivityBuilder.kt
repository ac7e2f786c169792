/*
 * Abstract base for shooter-style challenges whose choices depend on the builder's
 * questionResultContentGenerator property. The generator's hasAnswerView flag decides whether
 * bookmarks are allowed and whether an icon effect or a null effect view holder is built. It also
 * sets the value passed to the result view holder. Question rows are inflated from a description
 * or word layout according to the category's question type, and needsPendingQuestion is fixed to
 * true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.DefaultQuestionCellViewRenderer

abstract class ShooterChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean {
        // Both conditions must hold. With the bookmarks feature on but a generator that lacks an
        // answer view, bookmarks stay off.
        return BookmarksFeature.enabled(challengeActivity) && questionResultContentGenerator.hasAnswerView
    }

    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer {
        val layoutID = if (challengeActivity.challengeResolver.challenge.quizCategory.questionType.isDescription) {
            R.layout.qk_shooter_description_question_row
        } else {
            R.layout.qk_shooter_word_question_row
        }
        val layoutInflater = LayoutInflater.from(challengeActivity)
        return DefaultQuestionCellViewRenderer(layoutInflater, layoutID)
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder {
        if (questionResultContentGenerator.hasAnswerView) {
            // The icon holder gets this builder's isQuestionEffectViewShowOnlyMaru, a fixed true,
            // and the generator's isIconViewHiddenAfterShowEffect.
            return IconQuestionResultEffectViewHolder(
                challengeActivity,
                isQuestionEffectViewShowOnlyMaru,
                true, questionResultContentGenerator.isIconViewHiddenAfterShowEffect
            )
        }
        return NullQuestionResultEffectViewHolder(challengeActivity)
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // The fourth argument is 0 when the generator has an answer view and 300 otherwise, and
        // the fifth is always 0.
        return DrillQuestionResultViewHolder(
            challengeActivity,
            questionResultContentGenerator,
            questionResultEffectViewHolder, if (questionResultContentGenerator.hasAnswerView) 0 else 300, 0
        )
    }

    override val needsPendingQuestion: Boolean
        get() = true
}
