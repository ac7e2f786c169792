/*
 * Turns the HTML multiple-choice builder into a Daimon variant with bookmarks, bookmark quizzes
 * and special quizzes switched off. It keeps the parent's music player but mutes its question
 * sound. It also swaps in DaimonHTMLMCQuestionContentViewHolder, NullQuestionResultViewHolder and
 * NullQuestionBarButtonItem for the content, result and bar item. The class is open, so further
 * variants can build on these settings.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder

open class DaimonHTMLMCQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {

    override val isDaimon: Boolean
        get() = true

    override val isBookmarksQuizEnabled: Boolean
        get() = false

    override val isSpecialQuizEnabled: Boolean
        get() = false

    /**
     * Returns false whatever the activity is, so any inherited code that passes bookmarksEnabled
     * on to a result generator passes false.
     */
    override fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean {
        return false
    }

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        // also returns the same player the parent built, after muting only its question sound.
        return super.buildChallengeMusicPlayer(challengeActivity).also {
            it.isPlayQuestionSound = false
        }
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        // Passes false as the second argument, where
        // DaimonShiwakeBokiQuestionChallengeActivityBuilder passes true.
        return DaimonHTMLMCQuestionContentViewHolder(challengeActivity, false)
    }

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        return NullQuestionResultViewHolder(challengeActivity, true)
    }

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return NullQuestionBarButtonItem
    }
}
