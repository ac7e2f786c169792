/*
 * Binds a question layout whose answers are entered through a fixed button area. It finds the
 * index label and the AbstractButtonUserIOView, makes itself that view's owner, and gives the view
 * to the base holder as userIOView. It also acts as its own question index view, so index updates
 * requested through questionIndexView are written into indexView by ChallengeUtils. Showing a
 * result leaves the index unchanged, and no description image is supplied.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.graphics.Bitmap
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

open class QuestionButtonFixedContentViewHolder constructor(
    challengeActivity: ChallengeActivity,
    questionContentViewResourceID: Int,
    questionDescriptionViewResourceID: Int,
) : QuestionContentViewHolder(challengeActivity, questionContentViewResourceID, questionDescriptionViewResourceID, 0), QuestionIndexViewInterface {

    /// layout
    val indexView: TextView = view.findViewById<TextView>(R.id.qk_challenge_question_index)!!

    init {
        // The !! makes a layout that lacks this id fail during construction.
        val userIOView = view.findViewById<AbstractButtonUserIOView>(R.id.qk_challenge_question_user_input)!!.apply {
            owner = this@QuestionButtonFixedContentViewHolder
        }
        this.userIOView = userIOView
        // A configured challenge typeface, when present, replaces the index label's default
        // typeface.
        AppServices.AnalyticsTracker.settings().challengeTextTypeFace?.run {
            indexView.typeface = this
        }
    }

    /// QuestionContentViewHolder
    override val questionIndexView: QuestionIndexViewInterface
        get() = this
    override fun descriptionImage(): Bitmap? = null

    /// QuestionIndexViewInterface
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {}
    override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }
}
