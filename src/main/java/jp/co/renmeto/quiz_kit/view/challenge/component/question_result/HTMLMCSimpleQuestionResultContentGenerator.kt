/*
 * Builds the HTML result cell for a simple multiple-choice question. The user's input and the
 * correct answer are each passed through the shared strings helper (kaitouWith, seikaiWith) and
 * wrapped in a qk_header div, and the explanation follows unchanged. Both label flags return false
 * and NL2BR is off, because the output is already markup.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl

/**
 * 簡単なHTMLな選択式問題の場合の問題結果用ゼネレータ
 *
 */
@androidx.annotation.Keep
class HTMLMCSimpleQuestionResultContentGenerator : UserInputQuestionResultContentGenerator() {
  private val strings: StringsUseCase = StringsUseCaseImpl.shared
  override val isNeedNL2BR: Boolean = false

  override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }
  override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean { return false }

  /** ユーザの解答を表す文字列を返す。ない場合は空文字列 */
  override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
    // isNotBlank means whitespace-only input such as "  " produces no header div at all.
    return if (userAnswer.userInput.isNotBlank()) {
      "<div class=\"qk_header\">" +
        strings
          .kaitouWith(userAnswer.userInput) +
        "</div>"
    } else {
      ""
    }
  }

  override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
    return if (userAnswer.question.answer.isNotBlank()) {
      "<div class=\"qk_header\">" +
        strings.seikaiWith(userAnswer.question.answer) +
        "</div>"
    } else {
      ""
    }
  }

  /**
   * The parts go in the order user input, answer, explanation, and a blank part adds an empty
   * string; for example, blank input gives only the answer div followed by the explanation.
   */
  override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
    val userInput = generateUserInputFrom(context, userAnswer)
    val answer = generateAnswerFrom(context, userAnswer)
    val explanation = userAnswer.question.answerExplanation
    return userInput +
      answer +
      explanation
  }
}
