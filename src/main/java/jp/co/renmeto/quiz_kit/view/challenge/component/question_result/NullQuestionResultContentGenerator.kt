package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * 問題の内容をそのまま返す問題結果用ゼネレータ
 *
 */
@androidx.annotation.Keep
class NullQuestionResultContentGenerator private constructor(): QuestionResultContentGenerator {
  override val isIconViewHiddenAfterShowEffect: Boolean = false
  override val hasAnswerView: Boolean = false
  override val webViewHeader : String = ""
  override val isDescriptionImageBeforeText : Boolean = true
  override val isNeedNL2BR: Boolean = true

  companion object{
    var I : NullQuestionResultContentGenerator =
      NullQuestionResultContentGenerator()
  }

  override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
    return userAnswer.userInput
  }
  override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
    return userAnswer.question.answer
  }
  /**
   * Returns the raw descriptionAnswer, so whatever the question holds, an empty string included,
   * goes straight to the cell.
   */
  override fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String {
    return userAnswer.question.descriptionAnswer
  }
  override fun generateAnswerExplanationFrom(
    context: Context,
    userAnswer: UserAnswer
  ): String{
    return userAnswer.question.answerExplanation
  }

  override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
    return ""
  }

  /**
   * The cell body is only the answer explanation, so neither the user input nor the answer is
   * added in front of it.
   */
  override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
    return userAnswer.question.answerExplanation
  }
}
