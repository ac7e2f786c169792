/*
 * Describes one challenge session to the challenge screens: the Challenge model, a save() for its
 * result, string and image resource IDs for the pause, blocked and result views, and flags
 * choosing which result buttons, ad and sub-score appear.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

interface ChallengeService {
    /**
     * 挑戦モデルを返す。
     */
    val challenge: Challenge

    /**
     * 挑戦結果を保存する。
     */
    fun save()

    /**
     * 挑戦中のポーズ時のタイトルリソースIDを返す。
     */
    val pauseTitleResID: Int

    /**
     * 挑戦中のポーズ時のメッセージリソースIDを返す。
     */
    val pauseMessageResID: Int

    /**
     * 挑戦中のポーズ時のアクション文字列リソースIDを返す。
     */
    val pauseActionResID: Int

    /**
     * 挑戦できない場合のメッセージリソースIDを返す。
     */
    val cannotChallengeMessageResID: Int

    /**
     * 挑戦結果画面のタイトルリソースIDを返す。
     */
    val challengeResultTitleResID: Int

    /**
     * 挑戦結果画面のイメージリソースIDを返す。
     */
    val challengeResultImageResID: Int

    /**
     * 挑戦結果画面のサブスコア表示がある場合はtrueを返す。
     */
    val hasSubScore: Boolean

    /**
     * Nullable by signature, so callers must handle null even when hasSubScore is true.
     */
    fun getSubScoreHTML(context: Context): String?

    val hasRetryButton: Boolean

    val hasNextButton: Boolean

    val hasRetryAd: Boolean

    val hasGotoTopButton: Boolean
}
