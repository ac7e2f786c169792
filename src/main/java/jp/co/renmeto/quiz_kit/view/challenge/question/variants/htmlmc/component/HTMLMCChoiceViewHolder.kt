package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.widget.Button
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChoiceViewHolder

/**
 * A choice button of the HTML multiple-choice screen; its label is the choice, HTML or plain text.
 */
class HTMLMCChoiceViewHolder(view: Button) : ChoiceViewHolder<Button>(view) {

    override fun onChallengeStart(challenge: Challenge) {}

    override fun onOutQuestion() {}

    override fun setMultipleChoiceToUserAnswerContent(userAnswer: MCUserAnswer) {
        QuizDisplayUtils.setHtmlOrText(view, userAnswer.description)
    }
}
