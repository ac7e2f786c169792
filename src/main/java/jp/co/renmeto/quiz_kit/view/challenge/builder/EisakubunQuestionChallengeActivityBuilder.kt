/*
 * Adapts the MC2QuestionChallengeActivityBuilder setup to a variant with bookmarks off.
 * bookmarksEnabled returns false, so the result content generator is built with false. The
 * question bar gets the NullQuestionBarButtonItem object, and the special and bookmark quizzes are
 * disabled. The result view holder is a NullQuestionResultViewHolder, and isDaimon is overridden
 * to true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.EisakubunQuestionResultContentGenerator

class EisakubunQuestionChallengeActivityBuilder : MC2QuestionChallengeActivityBuilder() {

    override fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean = false

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return NullQuestionBarButtonItem
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return EisakubunQuestionResultContentGenerator(challengeActivity.challengeResolver.challenge, bookmarksEnabled(challengeActivity))
    }

    override fun buildQuestionResultViewHolder(
            challengeActivity: ChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // The effect view holder argument is not forwarded, and the meaning of the true flag lies
        // in NullQuestionResultViewHolder.
        return NullQuestionResultViewHolder(challengeActivity, true)
    }

    override val isSpecialQuizEnabled: Boolean get() = false

    override val isBookmarksQuizEnabled: Boolean get() = false

    override val isDaimon = true
}
