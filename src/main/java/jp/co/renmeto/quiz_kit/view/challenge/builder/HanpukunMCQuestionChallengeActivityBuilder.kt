/*
 * Alters two parts of the multiple-choice builder: the music player is built with arguments true
 * and false, and results come from a Hanpukun user-input content generator. Everything else is
 * inherited from MCQuestionChallengeActivityBuilder unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.HanpukunUserInputQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class HanpukunMCQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity) = ChallengeMusicPlayer(true, false)

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator = HanpukunUserInputQuestionResultContentGenerator()
}
