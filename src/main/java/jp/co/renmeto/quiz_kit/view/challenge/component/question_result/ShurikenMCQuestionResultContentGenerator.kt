/*
 * Takes the same constructor arguments as DefaultQuestionResultContentGenerator and overrides only
 * user input and answer generation, both of which return empty strings; all other content comes
 * from the parent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

@androidx.annotation.Keep
class ShurikenMCQuestionResultContentGenerator(
  challenge: Challenge,
  isBookmarkEnabled: Boolean,
  isIconViewHiddenAfterShowEffect: Boolean
) : DefaultQuestionResultContentGenerator(
  challenge, isBookmarkEnabled, isIconViewHiddenAfterShowEffect
){

  override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
    return ""
  }

  override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
    return ""
  }

}
