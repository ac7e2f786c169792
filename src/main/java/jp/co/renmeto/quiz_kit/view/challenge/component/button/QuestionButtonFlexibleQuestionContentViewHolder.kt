/*
 * Holds the content views of a flexible-button question by inflating the
 * qk_challenge_button2_question_content layout. It makes itself the owner of the layout's button
 * input view and serves as its own question index view, writing the index text into a TextView. On
 * challenge start it shows an extra-description button that opens the instruction dialog when the
 * dialog presenter allows it. Otherwise it hides that button.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.TextView

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface

class QuestionButtonFlexibleQuestionContentViewHolder(
        challengeActivity: ChallengeActivity,
        questionDescriptionViewResourceID: Int
) : QuestionContentViewHolder(
        challengeActivity,
        R.layout.qk_challenge_button2_question_content,
        questionDescriptionViewResourceID, 0
), QuestionIndexViewInterface {
    private val indexView: TextView
    private val showExtraDescriptionButton: Button?
    public override fun descriptionImage(): Bitmap? {
        return null
    }

    public override val questionIndexView: QuestionIndexViewInterface
        get() = this

    public override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }

    public override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        val dialogPresenter = challengeActivity.dialogPresenter
        if (dialogPresenter.canShowInstruction) {
            if (showExtraDescriptionButton != null) {
                showExtraDescriptionButton.setOnClickListener { challengeActivity.dialogPresenter.showInstruction() }
            }
            showExtraDescriptionButton?.setVisibility(View.VISIBLE)
        } else {
            showExtraDescriptionButton?.setVisibility(View.GONE)
        }
    }

    /**
     * Question results leave the index view unchanged.
     */
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    init {
        // The index and user input views are cast to non-null types, so a layout without those ids
        // fails here. The extra-description button is nullable and may be missing.
        indexView = view.findViewById<View>(R.id.qk_challenge_question_index) as TextView
        showExtraDescriptionButton = view.findViewById<View>(R.id.qk_challenge_question_show_extra_description) as Button?
        val userIOView = view.findViewById<View>(R.id.qk_challenge_question_user_input) as AbstractButtonUserIOView
        userIOView.owner = this
        this.userIOView = userIOView
        val services = AppServices
        // The configured typeface replaces the default only when one is set.
        if (services.config().challengeTextTypeFace != null) {
            indexView.typeface = services.config().challengeTextTypeFace
        }
    }
}
