/*
 * Lets an index view follow a challenge. It is told when the current question index changes and
 * when a question's result is shown, and it receives the service and the user's answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

interface QuestionIndexViewInterface {
    /**
     * 問題のインデックスが更新されたときに通知を受けます。
     *
     * @param challenge インデックスが更新されたチャレンジ
     */
    fun indexViewUpdateIndex(challenge: Challenge)

    /**
     * 問題の回答結果を表示するときに通知を受けます。
     *
     * @param challengeService 回答結果を表示するチャレンジのサービス
     */
    fun indexViewOnShowQuestionResult(
        challengeService: ChallengeService,
        userAnswer: UserAnswer
    )

}
