/*
 * Stateless helpers that resolve a question's sound path to a raw resource ID and play it through
 * GR.i().
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context

import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

object QuestionService {
    /**
     * True if either branch of playQuestionResultSound has a sound to play.
     */
    fun hasQuestionResultSound(question: Question): Boolean {
        return question.hasSound || question.hasAnswerSound
    }

    fun playQuestionResultSound(context: Context, question: Question) {
        // The question's own sound wins; the answer sound plays only when it is absent.
        if (question.hasSound) {
            playSound(context, question)
            return
        }
        GR.i()
            .play(context, QuizDisplayUtils.getRawResourceId(context, question.answerSoundPath))
    }

    fun playSound(context: Context, question: Question) {
        val path = question.soundPath
        val resourceID = QuizDisplayUtils.getRawResourceId(context, path)
        GR.i().play(context, resourceID)
    }

}
