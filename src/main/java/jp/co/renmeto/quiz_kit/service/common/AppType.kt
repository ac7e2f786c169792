/*
 * Declares the per-app hooks that the shared quiz code calls to specialize itself. These cover
 * which activity classes to launch and how to build challenge-list view models, quiz challenges
 * and result WebView providers. They also cover which settings categories and award certificates
 * to create, and several feature flags. Every member is abstract, so an implementation must supply
 * all of them, though both settings-category builders may return null.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.setting.SettingsFragment
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

import app.challenge.result2.ResultWebViewProvider

import challengelist.ChallengeListViewModel

interface AppType {

    /**
     * クイズに対応する満点表示用の名前のリソースIDを返す。
     *
     * @param quiz 対象のクイズ
     * @return 名前のリソースID
     */
    fun mantenNameResIDFromQuiz(quiz: Quiz): Int

    /**
     * このアプリの学習画面アクティビティのClassオブジェクトを返す。
     *
     * @return 学習画面アクティビティのClassオブジェクト
     */
    fun studyActivityClass(): Class<*>

    /**
     * Read-only flags with no parameters; an implementation may still compute them in a getter, so
     * callers should not assume they stay constant.
     */
    val quizEnabled: Boolean

    val cardEnabled: Boolean

    val hasTutorial: Boolean

    /**
     * Returns a Class object rather than an instance, leaving creation of the activity to the
     * caller.
     */
    fun challengeListActivityClass(): Class<*>

    /**
     * Test quizzes and plain quizzes get separate builders with the same ClickLocker parameter and
     * the same ChallengeListViewModel result type.
     */
    fun buildChallengeListTestQuizViewModel(quiz: TestQuiz, clickLocker: ClickLocker): ChallengeListViewModel

    fun buildChallengeListQuizViewModel(quiz: Quiz, clickLocker: ClickLocker): ChallengeListViewModel

    /**
     * クイズからクイズ挑戦を構築する。
     */
    fun buildQuizChallengeFrom(quiz: Quiz): QuizChallenge

    /**
     * 挑戦結果の表示で利用されるWebViewのプロバイダを構築し返す。
     *
     * @param challengeActivity 挑戦画面を表すアクティビティ
     * @return 挑戦結果の表示で利用されるWebViewのプロバイダ
     */
    fun buildResultWebViewProvider(challengeActivity: ChallengeActivity): ResultWebViewProvider

    /**
     * 挑戦済みの問題の機能が有効かを返す。
     *
     * @param context アプリのコンテキスト
     * @return 有効であればtrue
     */
    fun isChallengedQuestionsEnabled(context: Context): Boolean

    /**
     * 挑戦の問題番号を表す文字列を返す。
     *
     * @param context アプリのコンテキスト
     * @param challenge 挑戦モデル
     * @return 挑戦の問題番号を表す文字列
     */
    fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String

    /**
     * 問題バーのボタン項目を構築する。
     *
     * @param hasAnswerView 回答用のViewを持つ場合はtrue
     */
    fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem

    fun isAnswerOKNG(): Boolean

    /**
     * 挑戦結果の表示時にレビューを依頼するかを返す。
     *
     * @return レビューを依頼する場合はtrue
     */
    fun isRequestReviewOnChallengeResult(): Boolean

    /**
     * 設定画面にデバッグ用の設定カテゴリを作成する。
     */
    fun createDebugSettings(
        settingsFragment: SettingsFragment,
        root: PreferenceScreen
    ): PreferenceCategory?

    /**
     * 設定画面にリセット用の設定カテゴリを作成する。
     */
    fun createResetSettings(
        settingsFragment: SettingsFragment,
        root: PreferenceScreen
    ): PreferenceCategory?

    /**
     * 全体の賞状を作成する。
     */
    fun makeModelAwardCertificate(): AwardCertificate

    /**
     * Category-scoped counterpart of makeModelAwardCertificate, building a certificate for one
     * QuizCategory.
     */
    fun makeQuizCategoryAwardCertificate(quizCategory: QuizCategory): AwardCertificate

    val challengeMusicPlayerIsPlayQuizResult2: Boolean
}
