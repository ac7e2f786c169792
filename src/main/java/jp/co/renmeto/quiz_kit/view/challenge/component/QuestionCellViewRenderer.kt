/*
 * Defines the contract for rendering one answered question as a list cell. A subclass supplies the
 * row layout id, creates and fills its ViewHolder, and binds a UserAnswer to it together with the
 * ChallengeService and QuestionResultContentGenerator. The companion object maps an answer kind to
 * the mark image shown in the cell.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

/**
 * bookmarkEnabled is only stored here and exposed so that subclasses can read it when they build
 * or bind cells.
 */
abstract class QuestionCellViewRenderer(val bookmarkEnabled: Boolean) {

    /** セルレイアウトのリソース ID */
    protected abstract val questionRowResourceId: Int

    /** 新しい ViewHolder を生成 */
    protected abstract fun newQuestionCellViewHolder(): QuestionCellViewHolder

    /** ViewGroup の内容を ViewHolder にセット */
    protected abstract fun setViewToHolder(
        view: ViewGroup,
        holder: QuestionCellViewHolder
    )

    /** 新しいセル View を生成 */
    abstract fun newView(activity: Activity, parent: ViewGroup): View

    /**
     * セル View に UserAnswer の内容をバインド
     */
    abstract fun bindView(
        view: View,
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultContentGenerator,
        userAnswer: UserAnswer
    )

    /** ViewHolder に UserAnswer の内容をバインド（サブクラス実装） */
    protected abstract fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultContentGenerator,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    )

    companion object {
        /** AnswerKind に応じた正誤画像リソース ID を返す */
        fun getAnswerResourceID(answerKind: AnswerKind?): Int =
            when (answerKind) {
                // MARU, SANKAKU and BATSU each get their own mark. A null kind, or any other kind,
                // falls through to the time-over image, so every cell still shows a mark.
                AnswerKind.MARU -> R.drawable.qk_challenge_result_answer_maru
                AnswerKind.SANKAKU -> R.drawable.qk_challenge_result_answer_sankaku
                AnswerKind.BATSU -> R.drawable.qk_challenge_result_answer_batsu
                else -> R.drawable.qk_challenge_result_answer_timeover
            }
    }
}
