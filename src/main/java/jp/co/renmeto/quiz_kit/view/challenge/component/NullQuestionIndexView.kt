/*
 * Index view whose callbacks ignore their arguments. Callers can use it where no question index
 * display exists, with no null checks.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

object NullQuestionIndexView : QuestionIndexViewInterface {
    override fun indexViewUpdateIndex(challenge: Challenge) {

    }

    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {

    }
}
