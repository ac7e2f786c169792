/*
 * Describes the challenge screen's model. UIState holds the sound ids, the background, the title,
 * the theme colour, an optional footer view and the current question view model. UIAction lists
 * the three lifecycle events the view sends.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.view.View

import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionUIModel

import text.AttributedText

class ChallengeUIModel {
    data class UIState(
        var se: Int?,
        var bgm: Int?,
        val backgroundImage: Int,
        val backgroundColor: Int,
        var question: QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction>?,
        var title: AttributedText,
        val themeColor: Int,
        val footerView: View?
    )

    sealed class UIAction {
        data object OnAppear : UIAction()
        data object OnBack : UIAction()
        data object OnDisappear : UIAction()
    }
}
