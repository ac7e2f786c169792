/*
 * Groups the survival screen's state and the user events it reports. UIState holds the sound, the
 * background, the current question's view model, the footer, the points, the life and the
 * point-gain animation flag.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import android.view.View

import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionUIModel

class SurvivalChallengeUIModel {
  data class UIState(
    var se: Int?,
    var bgm: Int?,

    // 背景
    val backgroundImage: Int,

    //  背景色
    val backgroundColor: Int,

    // 問題のUI
    var question: QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction>?,

    // フッター
    val footerView: View?,

    // point
    var point: Long,
    var pointPlus: Int,

    // life
    var life: Int,
    var maxLife: Int, // サバイバル最大LIFE

    // PointAnimation管理
    var showPointPlusAnimation: Boolean
  )

  /**
   * Because the class is sealed, a when over these actions can be exhaustive without an else
   * branch.
   */
  sealed class UIAction {
    data object OnAppear : UIAction()

    // 戻るボタン
    data object OnBack : UIAction()

    // ポイント加算アニメーションの終了時
    data object OnPointPlusAnimationEnd : UIAction()

    data object OnPass : UIAction()

    data object OnDisappear : UIAction()

    data object OnPause : UIAction()
  }
}
