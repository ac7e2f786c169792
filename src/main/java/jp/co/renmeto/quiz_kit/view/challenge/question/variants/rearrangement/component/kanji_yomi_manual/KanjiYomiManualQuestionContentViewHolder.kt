/*
 * Holds the question screen content for a manual kanji-reading challenge. On construction it finds
 * the button user-input view, makes this holder its owner and installs it as userIOView.
 * questionIndexView is looked up on every access. onChallengeStart hands the challenge's answer
 * count to that view, so the layout must hold a ManualQuestionIndexView under that id.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.graphics.Bitmap
import android.view.View
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.button.AbstractButtonUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki.component.ManualQuestionIndexView

class KanjiYomiManualQuestionContentViewHolder(
    challengeActivity: ChallengeActivity,
    questionContentViewResourceID: Int,
    questionDescriptionViewResourceID: Int
) : QuestionContentViewHolder(challengeActivity, questionContentViewResourceID, questionDescriptionViewResourceID, 0)  {

    init {
        val abstractButtonUserIOView = view.findViewById<AbstractButtonUserIOView>(R.id.qk_challenge_question_user_input)!!
        abstractButtonUserIOView.owner = this
        userIOView = abstractButtonUserIOView
    }

    override val questionIndexView: QuestionIndexViewInterface get() {
        return view.findViewById<View>(R.id.qk_challenge_question_index) as QuestionIndexViewInterface
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        val v = questionIndexView as ManualQuestionIndexView
        v.answerCount = challenge.answerCount
    }

    /**
     * This holder produces no share image, so callers get null.
     */
    override fun descriptionImage(): Bitmap? = null

}
