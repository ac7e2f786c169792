/*
 * When the question has an answer image, the description is only the answer explanation; otherwise
 * the parent class builds the description.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * 繰り返しくんの場合の問題回答用ゼネレータ
 *
 */
@androidx.annotation.Keep
class HanpukunUserInputQuestionResultContentGenerator : UserInputQuestionResultContentGenerator() {

  override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
    // 回答の画像があれば解説だけを返す
    return if (userAnswer.question.answerImagePath.isNotBlank()) {
      userAnswer.question.answerExplanation
    } else {
      super.generateDescriptionFrom(context, userAnswer)
    }
  }
}
