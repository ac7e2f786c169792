/*
 * Builds plain-text result content for a fill-in question, shared through the single instance I.
 * Whether the answer explanation contains the "【解説】" marker decides both the label flags and the
 * body layout. With the marker, the body opens with a seikaiWith answer line. Without it, a
 * non-blank explanation gets mondaiWith and seikaiWith lines first, and a blank explanation gives
 * the bare description and answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl

/** Class using the values to compose the contents of Question Result
 *
 */
@androidx.annotation.Keep
class ShooterButtonQuestionResultContentGenerator private constructor(): QuestionResultContentGenerator{
    override val isIconViewHiddenAfterShowEffect: Boolean = true
    override val hasAnswerView: Boolean = true
	override val webViewHeader : String = ""
	override val isDescriptionImageBeforeText: Boolean = true
	override val isNeedNL2BR: Boolean = true
    private val strings: StringsUseCase = StringsUseCaseImpl.shared

	companion object{
		@JvmField
		val I = ShooterButtonQuestionResultContentGenerator()
	}

    /**
     * This is a plain substring search, so the marker counts anywhere in the explanation, not only
     * at its start.
     */
    fun hasKaisetsuLabelInAsnwerExplanationIn(
      userAnswer: UserAnswer
    ): Boolean =
        userAnswer.question.answerExplanation.indexOf("【解説】") != -1
    override fun hasUserInputLabelFrom(
      context: Context,
      userAnswer: UserAnswer
    ): Boolean {
		return true
    }
    /**
     * True only for a non-blank explanation without the marker, the same case in which
     * generateDescriptionFrom prepends its own mondaiWith and seikaiWith lines.
     */
    override fun hasUserDescriptionLabelFrom(
      context: Context,
      userAnswer: UserAnswer
    ): Boolean {
		return userAnswer.question.answerExplanation.isNotBlank() &&
				!hasKaisetsuLabelInAsnwerExplanationIn(userAnswer)
    }

	override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
		return userAnswer.question.answerExplanation.isNotBlank()
	}

	override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
		return false
	}

	override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
		return ""
	}

	override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
		// Every literal "()" in description2 is filled; for example, "A () B" with answer "x"
		// becomes "A ( x ) B". A blank description2 falls back to the bare answer.
		return if (userAnswer.question.description2.isNotBlank()) {
			userAnswer.question.description2.replace("()", "( ${userAnswer.question.answer} )")
		} else userAnswer.question.answer
	}

	override fun generateDescriptionAnswerFrom(
		context: Context,
		userAnswer: UserAnswer
	): String {
		return userAnswer.question.descriptionAnswer
	}

	override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
		return ""
	}

	override fun generateDescriptionFrom(
		context: Context,
		userAnswer: UserAnswer
	): String = if (hasKaisetsuLabelInAsnwerExplanationIn(userAnswer)) {
	  // This branch takes the answer from generateAnswerFrom, so any description2 template is
	  // applied; the other branches use the raw answer.
	  strings.seikaiWith(generateAnswerFrom(context, userAnswer)) + "\n" +
			  userAnswer.question.answerExplanation
  } else {
	  if (userAnswer.question.answerExplanation.isBlank()) {
		  userAnswer.question.description + "\n" + userAnswer.question.answer
	  } else {
		  strings.mondaiWith(userAnswer.question.description) +
				  "\n" +
				  strings.seikaiWith(userAnswer.question.answer) +
				  "\n" +
				  userAnswer.question.answerExplanation
	  }
  }

  override fun generateAnswerExplanationFrom(
    context: Context,
    userAnswer: UserAnswer
  ): String = userAnswer.question.answerExplanation
}
