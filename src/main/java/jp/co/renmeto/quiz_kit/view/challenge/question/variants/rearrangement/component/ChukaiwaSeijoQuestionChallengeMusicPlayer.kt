/*
 * Plays challenge audio, replacing the answer step: it first cancels pending description
 * callbacks, then plays the question's answer sound through the description channel.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer

/**
 * クイズのチャレンジに関する音楽を再生します。
 *
 */
class ChukaiwaSeijoQuestionChallengeMusicPlayer(isPlayQuestionResult: Boolean, isPlayQuestionResultOnlyMaru: Boolean) :
    ChallengeMusicPlayer(isPlayQuestionResult, isPlayQuestionResultOnlyMaru) {

    override fun playAnswer(context: Context, question: Question) {

        // 再生中の解説に関わるタスクを終了してから、正解音声を再生
        removePlayDescriptionCallBack()

        // Questions without an answer sound play nothing after the cancellation.
        if (question.hasAnswerSound)
            playDescription(context, question.answerSoundPath, 1000)
    }
}
