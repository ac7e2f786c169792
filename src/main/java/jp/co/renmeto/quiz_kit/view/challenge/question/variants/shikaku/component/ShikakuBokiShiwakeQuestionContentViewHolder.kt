/*
 * Lays out a user-input row below a question description, with fixed-size undo and clear image
 * buttons followed by a done button that stretches. Pressing done makes this holder the
 * description view's handler and asks that view to collect answers. The view then calls
 * descriptionViewAnswerCollected with the kari and kashi arrays. Those arrays are wrapped into a
 * ShikakuBokiShiwakeQuestionUserAnswer and shown through the activity on a later main-looper turn.
 * Undo and clear play a sound and then forward to the description view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder

class ShikakuBokiShiwakeQuestionContentViewHolder constructor(
    challengeActivity: ChallengeActivity
) : QuestionContentViewHolder(
    challengeActivity,
    R.layout.qk_challenge_shikaku_boki_shiwake_question_content,
    R.id.qk_challenge_question_description,
    0
), ShikakuBokiShiwakeQuestionDescriptionView.ShikakuBokiShiwakeQuestionDescriptionViewHandler {

    /**
     * The `!!` makes construction fail if the layout has no view with this id.
     */
    private val userInputBaseView = view.findViewById<LinearLayout>(R.id.qk_challenge_question_user_input)!!

    init {
        // The flag is set only when a description view exists.
        questionDescriptionView?.isRenderQuestionIndex = true
        // Casting to the nullable type keeps null as null, but a non-null view of another type
        // throws ClassCastException here.
        val descriptionView = questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?
        val undoButton = ImageButton(challengeActivity).apply {
            setImageResource(R.drawable.qk_undo_button)
            scaleType = ImageView.ScaleType.FIT_XY
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            // Uses descriptionView as resolved once at init, whereas the done button re-reads
            // questionDescriptionView on every click.
            setOnClickListener {
                undoTegakiAnswer(descriptionView, it)
            }
        }
        val clearButton = ImageButton(challengeActivity).apply {
            id = R.id.qk_challenge_question_clear_button
            setImageResource(R.drawable.qk_delete_button2)
            scaleType = ImageView.ScaleType.FIT_XY
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            setOnClickListener {
                clearTegakiAnswer(descriptionView, it)
            }
        }
        // Buttons are added in the order undo, clear, done. Undo and clear get no end margin, so
        // each sits against the next button's start margin.
        userInputBaseView.addView(
            undoButton,
            LinearLayout.LayoutParams(
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size),
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            ).also {
                it.setMargins(
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    0,
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                )
            }
        )
        userInputBaseView.addView(
            clearButton,
            LinearLayout.LayoutParams(
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size),
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            ).also {
                it.setMargins(
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    0,
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                )
            }
        )
        // With weight 1 and MATCH_PARENT, the done button takes whatever space the two fixed-size
        // buttons leave.
        val doneButton = createDoneButton(challengeActivity)
        userInputBaseView.addView(
            doneButton,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f
            ).also {
                it.setMargins(
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                    challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding),
                )
            }
        )
    }

    /**
     * Builds a bold white-text button on the themed round background.
     */
    private fun createDoneButton(context: Context): Button {
        return Button(context).apply {
            setText(R.string.qk_challenge_daimon_html_mc_split_done)
            setBackgroundResource(R.drawable.qk_theme_tint_round_background)
            setTextColor(Color.WHITE)
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.qk_challenge_question_html_mc_textSize)
            )
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, QuizDisplayUtils.instance.dp10, 0)
            setOnClickListener {
                // The handler is set on each click before collectAnswers, so the answer callback
                // reaches this holder. If there is no description view, the click does nothing.
                val descriptionView: ShikakuBokiShiwakeQuestionDescriptionView? =
                    questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?
                descriptionView?.handler = this@ShikakuBokiShiwakeQuestionContentViewHolder
                descriptionView?.collectAnswers()
            }
        }
    }

    /**
     * This holder supplies no description bitmap.
     */
    override fun descriptionImage(): Bitmap? {
        return null
    }

    /**
     * Called back by the description view once it has gathered the kari and kashi entries.
     */
    override fun descriptionViewAnswerCollected(
        descriptionView: ShikakuBokiShiwakeQuestionDescriptionView,
        kariItems: Array<String>,
        kashiItems: Array<String>
    ) {
        // Posting with a 1 ms delay moves showQuestionResult out of the callback and onto a later
        // main-looper message.
        Handler(Looper.getMainLooper()).postDelayed({
            // The question is read when the post runs, and a null question means no result is
            // shown.
            question?.let {
                challengeActivity.showQuestionResult(
                    ShikakuBokiShiwakeQuestionUserAnswer.createShiwakeBokiShiwakeQuestionUserAnswer(
                        it,
                        kariItems,
                        kashiItems
                    )
                )
            }
        }, 1)
    }

    /**
     * JvmStatic exposes these helpers as static methods to Java callers.
     */
    companion object {
        @JvmStatic
        fun clearTegakiAnswer(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView?, clearButton: View) {
            // The sound plays even when descriptionView is null, and only the clearing step is
            // skipped then.
            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
            descriptionView?.clearTegakiView()
        }

        @JvmStatic
        fun undoTegakiAnswer(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView?, undoButton: View) {
            // As with clear, the undo sound plays whether or not a description view is present.
            GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_undo)
            descriptionView?.undoTegakiView()
        }
    }
}
