package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface

/**
 * チャレンジに関するダイアログ（画面を覆ういわゆるモーダルなメッセージ）の表示処理を此処で管理する。
 */
interface ChallengeDialogPresenter {

    /**
     * チャレンジ中に解説画面を表示可能かどうかを返す。
     * @return　解説の表示が可能な場合は true
     */
    val canShowInstruction: Boolean

    /**
     * ポーズダイアログの表示中かどうかを返す。
     * @return ポーズダイアログの表示中の場合は true
     */
    val isPauseDialogShowing : Boolean

    /**
     * 初回チャレンジ開始時のヒントとなるダイアログを表示します。
     * @param builder チャレンジのビルダー
     */
    fun showInitialHelpDialogIfNeeded(builder: ChallengeActivityBuilderInterface)

    /**
     * 解説表示をします。
     */
    fun showInstruction()

    /**
     * メッセージ表示のみのダイアログを表示する。
     * 翻訳済みの文字列を指定します。
     * @param messageResID 表示するメッセージのリソースID
     */
    fun showMessageDialog(messageResID: Int)

    /**
     * ポーズ（一時停止）のメッセージを表示する
     */
    fun showPauseDialog(onPause: () -> Unit, onResume: () -> Unit)

    /**
     * ポーズ（一時停止）のダイアログがあれば、閉じる。
     */
    fun dismissPauseDialog()
}
