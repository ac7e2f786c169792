/*
 * Produces the strings and label flags for the result screen of a question answered by typed
 * input. Everything comes from the UserAnswer and its Question, and the Context parameters are
 * never read. Most outputs branch on question.isMaruBatsu: when it is true, the typed input is
 * dropped and seigoAnswer stands as the answer; otherwise userInput and answer are used directly.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl

open class UserInputQuestionResultContentGenerator : QuestionResultContentGenerator {
    /**
     * Shared instance that only generateDescriptionFrom uses, to wrap values in labelled
     * fragments.
     */
    private val strings: StringsUseCase = StringsUseCaseImpl.shared

    override val isIconViewHiddenAfterShowEffect = true
    override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
        return if (userAnswer.question.isMaruBatsu) ""
        else userAnswer.userInput
    }

    override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        return if (userAnswer.question.isMaruBatsu) userAnswer.question.seigoAnswer
        else userAnswer.question.answer
    }

    override fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    /**
     * Non-MaruBatsu example: input "abc", answer "x" and explanation "e" give kaitouWith(" abc\n")
     * + seikaiWith(" x") + "\ne". A blank input or a blank explanation drops its part, which
     * leaves at least seikaiWith(" x"). Afterwards every "<br>" in either branch's result becomes
     * a newline.
     */
    override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        val isCorrectAnswerNotInput = userAnswer.userInput.isBlank()
        val isAnswerExplanationNotInput = userAnswer.question.answerExplanation.isBlank()

        return if (userAnswer.question.isMaruBatsu) {
            // The newline separator is always present, so a blank explanation leaves the seikai
            // line followed by a trailing newline.
            String.format(
                "%s\n%s",
                strings.seikaiWith(getSeigoAnswer(userAnswer.question)),
                if (isAnswerExplanationNotInput)
                    ""
                else
                    strings.kaisetsuWith(userAnswer.question.answerExplanation)
            )
        } else {
            String.format(
                "%s%s%s",
                if (isCorrectAnswerNotInput)
                    ""
                else
                    strings.kaitouWith(" ${userAnswer.userInput}\n"),
                strings.seikaiWith(" ${userAnswer.question.answer}"),

                if (isAnswerExplanationNotInput)
                    ""
                else
                    "\n" + userAnswer.question.answerExplanation
            )
        }.replace("<br>", "\n")
    }

    override fun generateAnswerExplanationFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer) = true

    override fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer) = false

    override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer) = true

    /**
     * True only for MaruBatsu questions, because the other kind already appends the explanation
     * inside generateDescriptionFrom.
     */
    override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer) =
        userAnswer.question.isMaruBatsu

    override val hasAnswerView: Boolean = true


    private fun getSeigoAnswer(question: Question): String {
        // Tests answer, not seigoAnswer, with Question.isChoiceMaru and picks one of two fixed
        // characters.
        return if (Question.isChoiceMaru(question.answer)) "\u6b63" else "\u8aa4"
    }

    override val isNeedNL2BR = true
    override val webViewHeader = ""


    override val isDescriptionImageBeforeText = true
}
