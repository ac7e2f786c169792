/*
 * Shows a card-drill question as a stacked card. An inner text-and-image description view sits on
 * top and takes a screen-dependent share of the height. Below it, an answer text view is visible
 * only while the answer is shown. Setters for question, isShowAnswer, text color and background,
 * plus the challenge-start and result callbacks, pass through to the inner views so they stay in
 * step. When the hint feature is enabled, a Hint button toggles isShowCardDrillHint; the flag is
 * loaded from and saved to shared preferences and read by the inner view whenever it builds its
 * text.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.CardDrillHintFeature
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.TextImageQuestionDescriptionView

class CardDrillQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : QuestionDescriptionView(context, attrs, defStyle) {

    private val baseView: ConstraintLayout
    private val questionDescriptionView: TextImageQuestionDescriptionView
    private val answerView: TextView

    /**
     * Read by the inner view's setTextFrom; a change only shows after
     * updateContentForCurrentQuestion rebuilds the text.
     */
    var isShowCardDrillHint: Boolean = false

    companion object {
        /**
         * Preference key under which the hint on/off state is stored.
         */
        const val CardDrillQuestionDescriptionViewIsShowCardDrillHint = "CardDrillQuestionDescriptionViewIsShowCardDrillHint"
        /**
         * Order matters: flip the flag, rebuild the text with the new flag, persist it, then
         * restyle the button to match the new state.
         */
        private fun toggleCardDrillHint(
            cardDrillQuestionDescriptionView: CardDrillQuestionDescriptionView,
            toggleButton: Button,
            view: View
        ) {
            cardDrillQuestionDescriptionView.isShowCardDrillHint = !cardDrillQuestionDescriptionView.isShowCardDrillHint
            cardDrillQuestionDescriptionView.questionDescriptionView.updateContentForCurrentQuestion()
            cardDrillQuestionDescriptionView.saveSettings()
            cardDrillQuestionDescriptionView.updateToogleRubyButtonBackGroundImage(toggleButton, cardDrillQuestionDescriptionView.isShowCardDrillHint)
        }
    }

    private fun loadSettings() {
        // With nothing stored yet, the default comes from
        // CardDrillHintFeature.isShowHintDefaultTrue().
        isShowCardDrillHint = AppServices.instance.settings().pref.getBoolean(CardDrillQuestionDescriptionViewIsShowCardDrillHint, CardDrillHintFeature.isShowHintDefaultTrue())
    }

    private fun saveSettings() {
        val editor = AppServices.instance.settings().pref.edit()
        editor.putBoolean(CardDrillQuestionDescriptionViewIsShowCardDrillHint, isShowCardDrillHint)
        // commit writes synchronously and returns only after the preference is stored, unlike
        // apply.
        editor.commit()
    }

    /**
     * Drawing is left to the child views, so this view paints nothing of its own.
     */
    override fun drawContent(canvas: Canvas) {}

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        questionDescriptionView.onChallengeStart(challenge)
    }

    override fun onShowQuestionResult() {
        super.onShowQuestionResult()
        questionDescriptionView.onShowQuestionResult()
    }

    /**
     * Applied to the container and both inner views so the whole card shares one background.
     */
    override fun setBackgroundResource(resID: Int) {
        super.setBackgroundResource(resID)
        questionDescriptionView.setBackgroundResource(resID)
        answerView.setBackgroundResource(resID)
    }

    override var question: Question?
        get() = super.question
        set(question) {
        super.question = question
        questionDescriptionView.question = question
        // A null question sets the answer text to an empty string; the answer text is rendered as
        // HTML.
        QuizDisplayUtils.instance.setHtmlText(answerView, question?.answer ?: "")
    }

    override var isShowAnswer: Boolean
        get() = super.isShowAnswer
        set(value) {
        super.isShowAnswer = value
        questionDescriptionView.isShowAnswer = value
        // INVISIBLE rather than GONE keeps the answer's space reserved, so the layout does not
        // shift when the answer appears.
        answerView.visibility = if (isShowAnswer) View.VISIBLE else View.INVISIBLE
    }

    override fun setTextColor(textColor: Int) {
        super.setTextColor(textColor)
        questionDescriptionView.setTextColor(textColor)
        answerView.setTextColor(textColor)
    }

    private fun updateToogleRubyButtonBackGroundImage(toggleButton: Button?, isShowKana: Boolean) {
        toggleButton?.setBackgroundResource(if (isShowKana) R.drawable.qk_theme_thin_round_background else R.drawable.qk_theme_thick_menu_round_background)
    }

    init {
        baseView = ConstraintLayout(context)
        val disp = QuizDisplayUtils.instance
        // An anonymous subclass lets the description text carry the hint; it reads the outer flag
        // on every call, not once.
        questionDescriptionView = object : TextImageQuestionDescriptionView(context) {
            override fun setTextFrom(q: Question?) {
                // A null question leaves the text view as it was.
                q?.let {
                    // The hint is appended in gray while hints are switched on
                    val text = it.description + (if (this@CardDrillQuestionDescriptionView.isShowCardDrillHint) "\n\n<font color='gray'>" + it.hintDescription + "</font>" else "")
                    QuizDisplayUtils.instance.setHtmlText(this.textView, text)
                }
            }
        }.apply {
            setOrientation(LinearLayout.HORIZONTAL)
            // Pads the text 4 dp on the left and right and 16 dp on top, with no bottom padding.
            setTextViewPadding(disp.dpToPxHeight(4), disp.dpToPxHeight(16), disp.dpToPxHeight(4), 0)
        }

        answerView = TextView(context).apply {
            val challengeTextTypeFace = AppServices.instance.config().challengeTextTypeFace
            challengeTextTypeFace?.let { typeface = it }
            // The dimension is scaled for the screen in pixels and then set in PX units, so no
            // second density scaling happens.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, disp.scaleForScreen(context.resources.getDimensionPixelSize(R.dimen.qk_challenge_card_drill_answer_textSize)).toFloat())
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            setTextColor(Color.BLACK)
        }

        orientation = LinearLayout.VERTICAL

        // The description takes 45% of the card height, or 35% on small screens, and the answer
        // fills the rest; on a 1000 px card that is 450 px against 350 px for the description.
        val ratio = if (!disp.isSmallScreen) 0.45f else 0.35f

        // Generated IDs are needed because ConstraintSet addresses children by ID.
        baseView.id = View.generateViewId()
        questionDescriptionView.id = View.generateViewId()
        answerView.id = View.generateViewId()

        addView(baseView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        baseView.addView(questionDescriptionView)
        baseView.addView(answerView)

        val constraintSet = ConstraintSet()
        // clone copies the current children's layout params, so both views must be added before
        // this line.
        constraintSet.clone(baseView)

        constraintSet.constrainWidth(questionDescriptionView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(questionDescriptionView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(questionDescriptionView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(questionDescriptionView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(questionDescriptionView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // The percent height takes effect because the height is MATCH_CONSTRAINT, with the bottom
        // left unconstrained.
        constraintSet.constrainPercentHeight(questionDescriptionView.id, ratio)

        constraintSet.constrainWidth(answerView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(answerView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(answerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(answerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The answer runs from the description's bottom to the card's bottom.
        constraintSet.connect(answerView.id, ConstraintSet.TOP, questionDescriptionView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(answerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // The hint flag is only loaded when the feature is enabled; otherwise it stays false and
        // no button is added.
        if (CardDrillHintFeature.enabled(context)) {
            loadSettings()
            val buttonSize = resources.getDimensionPixelSize(R.dimen.qk_button_size)
            val margin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
            // Used as the button height, so the button is half as tall as it is wide, for example
            // 48 px wide and 24 px tall.
            val buttonPadding = buttonSize / 2

            val toggleRubyButton = Button(context).apply {
                text = context.resources.getString(R.string.qk_hint)
                setBackgroundResource(R.drawable.qk_theme_thin_round_background)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qk_small_textSize).toFloat())
                setTextColor(Color.WHITE)
                setPadding(0, 0, 0, 0)
                setOnClickListener { toggleCardDrillHint(this@CardDrillQuestionDescriptionView, this, it) }
                id = View.generateViewId()
            }
            // Replaces the thin background set above with the thick one when the loaded flag is
            // false.
            updateToogleRubyButtonBackGroundImage(toggleRubyButton, this.isShowCardDrillHint)
            baseView.addView(toggleRubyButton)

            // Pinned to the bottom-left corner with qk_padding_m margins; it is added after the
            // answer view, so it draws over it.
            constraintSet.connect(toggleRubyButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
            constraintSet.connect(toggleRubyButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)
            constraintSet.constrainWidth(toggleRubyButton.id, buttonSize)
            constraintSet.constrainHeight(toggleRubyButton.id, buttonPadding)
        }

        // Applies all constraints at once, including the button's when the button is present.
        constraintSet.applyTo(baseView)
    }
}
