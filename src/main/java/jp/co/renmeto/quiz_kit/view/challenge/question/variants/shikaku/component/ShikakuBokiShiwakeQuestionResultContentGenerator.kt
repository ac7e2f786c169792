/*
 * Builds result HTML for bookkeeping-entry questions. It shows the user's entry table above the
 * correct one under their own header labels, and uses the question's hint description as the hint.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class ShikakuBokiShiwakeQuestionResultContentGenerator : ShikakuQuestionResultContentGenerator() {
    @Override
    override fun userInputStringDiv(string: String): String {
        return this.shikauHeaderContentsDiv("選んだ答え", string)
    }

    @Override
    override fun answerStringDiv(string: String): String {
        return this.shikauHeaderContentsDiv("問題の正解", string)
    }

    override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        // Any other kind of user answer produces no answer content.
        if (userAnswer !is ShikakuBokiShiwakeQuestionUserAnswer) {
            return ""
        }
        return userInputStringDiv(userAnswer.htmlTableUserInput) + answerStringDiv(userAnswer.htmlTableAnswer)
    }

    override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.hintDescription
    }

}
