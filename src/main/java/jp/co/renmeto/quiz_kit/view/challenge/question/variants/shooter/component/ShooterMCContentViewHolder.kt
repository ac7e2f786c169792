/*
 * Connects the shooter multiple-choice layout to the challenge. It takes the base holder's user
 * input view as a ShooterMCQuestionUserInputView and gives it an iteration budget and the four
 * choice views. It then relays question-timer ticks, aborts and resumes to that view, and passes
 * any chosen answer to the activity as the question result.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChoiceViewHolder

internal class ShooterMCContentViewHolder(challengeActivity: ChallengeActivity) : ShooterQuestionContentViewHolder(
    challengeActivity,
    R.layout.qk_challenge_shooter_mc_question_content,
    R.id.qk_challenge_question_description
), ChoiceViewHolder.OnSelectedListener, QuestionTimerInterface.QuestionTimerDelegateInterface {
    /*
     * private members
     */
    private val shooterMCUserIOView: ShooterMCQuestionUserInputView

    override fun OnQuestionTimerTick(
        questionTimer: QuestionTimerInterface,
        passedTime: Long,
        leftTime: Long
    ) {
        shooterMCUserIOView.iteration()
    }

    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {
        shooterMCUserIOView.abort()
    }

    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {
        shooterMCUserIOView.resume()
    }

    init {
        shooterMCUserIOView = userIOView as ShooterMCQuestionUserInputView
        // The budget is the challenge time plus 10. It must be set before a question is applied,
        // because the input view divides each choice's travel by the frame count derived from it.
        shooterMCUserIOView.setIterationCount(challengeActivity.challengeResolver.challenge.challengeTime + 10)
        shooterMCUserIOView.setChoiceViews(this)
    }


    /*
     * ChoiceViewHolder.OnSelectedListener
     */
    override fun OnSelected(userAnswer: MCUserAnswer) {
        challengeActivity.showQuestionResult(userAnswer)
    }
}
