/*
 * Shows a card-drill question. It places the shared description view above the question index
 * line, wires two answer buttons, and serves as its own question index view. When a question
 * arrives through afterSetQuestion, both buttons are enabled again. A tap disables both buttons,
 * marks the answer as shown, plays a sound and hands a UserAnswer to the activity's
 * showQuestionResult. So each question takes one tap until the next afterSetQuestion.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component

import android.graphics.Bitmap
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface

class CardDrillQuestionContentViewHolder(
    challengeActivity: ChallengeActivity,
    questionContentViewResourceID: Int,
    questionDescriptionView: QuestionDescriptionView,
    shareButtonResourceID: Int,
) :
    QuestionContentViewHolder(
        challengeActivity,
        questionContentViewResourceID,
        questionDescriptionView,
        shareButtonResourceID,
    ),
    QuestionIndexViewInterface {

    private val myQuestionIndexView:TextView
    private val okButton: Button
    private val ngButton: Button

    init {
        // The description fills the parent's width from the top down to the index view, so it
        // never overlaps the index line.
        val layout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layout.addRule(RelativeLayout.ABOVE, R.id.qk_challenge_question_index)

        questionDescriptionView!!.layoutParams = layout
        view.addView(questionDescriptionView, layout)
        val bottom = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_description_padding_bottom)
        // setPadding also zeroes left, top and right, so skipping it for a zero or negative
        // dimension leaves the view's existing padding intact.
        if (bottom > 0) {
            questionDescriptionView?.setPadding(0, 0, 0, bottom)
        }

        myQuestionIndexView = view.findViewById(R.id.qk_challenge_question_index)!!

        // The choice1 button records MARU and the choice0 button records BATSU; swapping these IDs
        // would invert every recorded answer.
        okButton = view.findViewById(R.id.qk_challenge_mc_question_user_input_choice1_button)!!
        ngButton = view.findViewById(R.id.qk_challenge_mc_question_user_input_choice0_button)!!
        okButton.setOnClickListener { choiceSelected(AnswerKind.MARU) }
        ngButton.setOnClickListener { choiceSelected(AnswerKind.BATSU) }
    }

    override fun afterSetQuestion(question: Question) {
        // The buttons are enabled before the base class runs, which undoes the lock set in
        // choiceSelected.
        setButtonEnabled(true)
        super.afterSetQuestion(question)
    }
    fun choiceSelected(answer: AnswerKind) {
        // Disabled first, so a second tap cannot submit another answer for the same question.
        setButtonEnabled(false)
        isShowAnswer = true
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_button_input)
        // When question is null, the activity is not called and no result is shown.
        question?.let { question -> challengeActivity.showQuestionResult(UserAnswer(question, answer, "")) }
    }

    override fun descriptionImage(): Bitmap? {
        return null
    }

    /**
     * Returns this holder, so the index callbacks below are the ones the challenge drives.
     */
    override val questionIndexView: QuestionIndexViewInterface get() {
        return this
    }

    /**
     * The index line is left unchanged when a result is shown.
     */
    override fun indexViewOnShowQuestionResult(
        challengeService: ChallengeService,
        userAnswer: UserAnswer
    ) {
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        // The configured app type builds the index text from the current challenge, using this
        // view's context.
        val appType = AppServices.instance.config().appType
        val context = view.context
        myQuestionIndexView.text = appType.getChallengeQuestionIndexString(context, challenge)
    }

    /**
     * Both answer buttons are always switched together.
     */
    fun setButtonEnabled(enabled: Boolean) {
        okButton.setEnabled(enabled)
        ngButton.setEnabled(enabled)
    }
}
