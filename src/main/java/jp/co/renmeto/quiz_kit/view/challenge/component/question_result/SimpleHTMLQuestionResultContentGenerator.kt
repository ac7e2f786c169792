/*
 * The cell body and the explanation are both the question's answer explanation as it stands. Every
 * label flag is false, and user input, answer, hint and description answer are all empty strings.
 * The description image comes before the text, and NL2BR is off.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

@androidx.annotation.Keep
class SimpleHTMLQuestionResultContentGenerator(challenge: Challenge,
                                               isBookmarkEnabled: Boolean
) : QuestionResultContentGenerator {

  override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun generateUserInputFrom(
    context : Context,
    userAnswer: UserAnswer
  ): String {
    return ""
  }
  override fun generateAnswerFrom(
    context: Context,
    userAnswer: UserAnswer
  ): String {
    return ""
  }
  override fun generateHintDescriptionFrom(
    context: Context, userAnswer: UserAnswer): String {
        return ""
    }
  override fun generateDescriptionAnswerFrom(
    context: Context,
    userAnswer: UserAnswer
  ): String {
    return ""
  }
  override fun generateAnswerExplanationFrom(
    context: Context,
    userAnswer: UserAnswer
  ): String {
    return userAnswer.question.answerExplanation
  }

  override fun generateDescriptionFrom(
    context: Context,
    userAnswer: UserAnswer) = userAnswer.question.answerExplanation

  /**
   * The answer view shows when the challenge has an answer explanation or bookmarks are enabled;
   * for example, no explanation with bookmarks on still gives true. The value is computed once at
   * construction, so later changes to the challenge are not reflected.
   */
  override val hasAnswerView: Boolean = challenge.hasAnswerExplanation || isBookmarkEnabled
	override val isIconViewHiddenAfterShowEffect: Boolean = true
  override val webViewHeader : String = ""
  override val isDescriptionImageBeforeText : Boolean = true
  override val isNeedNL2BR: Boolean = false

}
