/*
 * Supplies result-screen content straight from the answered question without reformatting it. The
 * answer, description answer and explanation are read from userAnswer.question, and the user's
 * input is returned as typed. The user-input and answer labels are on and the other labels are
 * off. The hint and web view header are empty, so subclasses override single hooks and inherit the
 * rest.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

open class DefaultQuestionResultContentGenerator(challenge: Challenge, isBookmarkEnabled: Boolean, isIconViewHiddenAfterShowEffect: Boolean) :
    QuestionResultContentGenerator {

    /**
     * The answer area is needed when there is an explanation or a bookmark control to show. For
     * example, a challenge with no explanation but bookmarks enabled still gives true.
     */
    override val hasAnswerView: Boolean = challenge.hasAnswerExplanation || isBookmarkEnabled

    override val isIconViewHiddenAfterShowEffect: Boolean = isIconViewHiddenAfterShowEffect

    override val isNeedNL2BR: Boolean = true

    override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.userInput
    }

    override fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    /**
     * This returns the same answer explanation as generateAnswerExplanationFrom, so both hooks
     * yield identical text.
     */
    override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return true
    }

    override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answer
    }

    override fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    override fun generateAnswerExplanationFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override val webViewHeader: String = ""

    override val isDescriptionImageBeforeText: Boolean = true

    override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return true
    }
}
