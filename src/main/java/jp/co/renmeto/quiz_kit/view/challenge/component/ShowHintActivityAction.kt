/*
 * Opens the hint screen for one question, passing the question and, when given, a style through
 * the intent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.app.Activity
import android.content.Intent
import intents.QuestionIntents
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * ShowHintActivityAction.
 * ヒント画面を表示するアクション
 */
class ShowHintActivityAction(private val question: Question, private val theme: QKStyle?) {

    // MARK: - Public functions.

    fun execute(activity: Activity) {
        val intent = Intent(activity, QuestionHintActivity::class.java)
        QuestionIntents.putQuestion(intent, this.question)

        // Without a theme no extra is added and the hint screen gets only the question.
        if (theme != null) {
            intent.putExtra("jp.co.renmeto.quiz_kit.qk_theme", theme)
        }


        activity.startActivity(intent)
    }

}
