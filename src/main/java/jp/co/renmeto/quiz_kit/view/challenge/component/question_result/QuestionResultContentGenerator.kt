package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * Protocol fro a Content Generator used in Question Result Cell
 *
 */
interface QuestionResultContentGenerator{
    /**
     * generateHintDescriptionFrom and generateDescriptionAnswerFrom return an empty string when
     * there is nothing to show.
     */
    val hasAnswerView : Boolean
    val webViewHeader : String
    val isIconViewHiddenAfterShowEffect : Boolean
    /** 解答欄を表すラベル文字列を出すかどうかを返す */
    fun hasAnswerLabelFrom(context : Context, userAnswer : UserAnswer): Boolean
    /** 解説欄を表すラベル文字列を出すかどうかを返す */
    fun hasAnswerExplanationLabelFrom(context : Context, userAnswer : UserAnswer): Boolean
    /** ユーザの解答欄を表すラベル文字列を出すかどうかを返す */
    fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean
    /** ユーザのコメント欄を表すラベル文字列を出すかどうかを返す */
    fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer): Boolean
    /** ユーザの解答を表す文字列を返す。ない場合は空文字列 */
    fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String
    /** 解答欄を表す文字列 */
    fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String
    /** コメント欄を表す文字列 */
    fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String
    /**  解説欄を表す文字列 */
    fun generateAnswerExplanationFrom(context: Context, userAnswer: UserAnswer): String
    /** セル本体の表示内容 */
    fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String
    /** セル本体の回答表示内容 */
    fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String
    val isDescriptionImageBeforeText : Boolean
    /**
     * Generators that build HTML markup set this false. Those joining plain text with "\n" set it
     * true.
     */
    val isNeedNL2BR : Boolean

}
