/*
 * Builds the daimon question screen: it picks the split or the single-page description view, makes
 * it fill the content, and places the done button either inside the split view or in the
 * bottom-end corner. onChallengeStart wires the button. A tap disables it and collects the answers
 * in a coroutine on the main thread. It then passes the answers to the activity, or shows an error
 * toast, and enables the button again in both cases.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.common.component.FlashingButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A daimon: every question of the challenge on one page (or, split, one page each under the
 * description), answered together with the done button.
 */
open class DaimonHTMLMCQuestionContentViewHolder(
    challengeActivity: ChallengeActivity,
    isSplit: Boolean
) : QuestionContentViewHolder(
    challengeActivity,
    R.layout.qk_challenge_daimon_html_mc_question_content,
    if (isSplit) DaimonHTMLMCSplitQuestionDescriptionView(challengeActivity) else DaimonHTMLMCQuestionDescriptionView(challengeActivity),
    0
) {
    /**
     * The button shows only its image, scaled to fit inside its bounds, because the default button
     * background is removed.
     */
    val doneButton: FlashingButton = FlashingButton(challengeActivity).apply {
        setImageResource(R.drawable.qk_challenge_daimon_done_button)
        scaleType = ImageView.ScaleType.FIT_CENTER
        background = null
    }

    init {
        // The description goes in first, so the done button added after it in the corner layout is
        // drawn above it.
        view.addView(questionDescriptionView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // This safe cast decides the button's placement: the split view places the button itself,
        // and any other description view gets it pinned to the corner here.
        val splitView = questionDescriptionView as? DaimonHTMLMCSplitQuestionDescriptionView
        if (splitView != null) {
            // The split description places the button over its description area.
            splitView.doneButton = doneButton
        } else {
            // The button is a square of qk_button_size on each side, with qk_padding_s kept free
            // on all four sides.
            val buttonSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            val buttonMargin = challengeActivity.resources.getDimensionPixelOffset(R.dimen.qk_padding_s)
            view.addView(doneButton, FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM or Gravity.END).also {
                it.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin)
            })
        }
    }

    /**
     * The listener is set on each start, but setOnClickListener replaces the previous one, so
     * repeated starts still leave one listener.
     */
    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        doneButton.setOnClickListener {
            val descriptionView = questionDescriptionView as DaimonHTMLMCQuestionDescriptionView
            // Disabled until the answers are collected, so taps cannot start overlapping collections.
            doneButton.isEnabled = false
            // collectUserAnswers suspends, so it runs in a coroutine on the main dispatcher, where
            // the toast and button updates can touch views.
            MainScope().launch(Dispatchers.Main) {
                descriptionView.collectUserAnswers().fold(
                    onSuccess = {
                        doneButton.isEnabled = true
                        challengeActivity.receiveUserAnswers(it)
                    },
                    onFailure = {
                        doneButton.isEnabled = true
                        Toast.makeText(
                            challengeActivity,
                            R.string.qk_challenge_daimon_html_mc_html_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
            }
        }
    }
}
