/*
 * Builds the answer area of an HTML multiple-choice question: one tinted button per choice inside
 * a ConstraintLayout, with an optional play-sound button and an optional handwriting-note toggle
 * button. The companion factories differ only in the layoutParamSetter lambda they pass, which
 * places the choice buttons as a fixed six-button grid, a horizontal row or a vertical column. For
 * each question, afterSetQuestion grows the button pool if needed, shows or hides buttons to match
 * the choice count, reruns the setter only when the pool grew, and attaches an MCUserAnswer to
 * each visible button. A tapped button reports back through OnSelected to the activity, and
 * outQuestion resets only the buttons that were in use.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.TegakiNoteView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChoiceViewHolder

/**
 * Holds a pool of choice buttons that only grows; layoutParamSetter receives the base layout,
 * every pooled holder (visible or not), the note button or null, and the padding in pixels, and
 * must set every constraint the buttons need.
 */
open class HTMLMCQuestionContentViewHolder(
    challengeActivity: ChallengeActivity,
    questionContentViewResourceID: Int,
    isDescriptionViewRenderQuestionIndex: Boolean,
    hasTegakiNoteView: Boolean,
    private val layoutParamSetter: (baseView: ConstraintLayout, choiceViewHolders: ArrayList<ChoiceViewHolder<*>>,
                                    showTegakiNoteButton: ImageButton?,
                                    padding: Int) -> Unit
) : QuestionContentViewHolder(challengeActivity, questionContentViewResourceID, R.id.qk_challenge_question_description, 0),
    ChoiceViewHolder.OnSelectedListener, QuestionIndexViewInterface {

    companion object {
        /**
         * Shows the note when its status is INVISIBLE and hides it in any other state; if the
         * description view is not an HTMLQuestionDescriptionView, both safe calls do nothing.
         */
        fun toggleTegakiNoteView(contentViewHolder: HTMLMCQuestionContentViewHolder, _view: View) {
            contentViewHolder.questionDescriptionView?.let {
                val questionDescriptionView = (it as? HTMLQuestionDescriptionView)
                // INVISIBLE: the note view is not shown yet
                if (questionDescriptionView?.tegakiNoteViewStatus == View.INVISIBLE) {
                    questionDescriptionView.showTegakiNoteView()
                } else {
                    questionDescriptionView?.hideTegakiNoteView()
                }
            }
        }

        /**
         * Never creates a note button, so the setter ignores that argument; it sets constraints
         * only when the pool holds exactly six holders and leaves them untouched for any other
         * count.
         */
        fun createBlanseSheetUseInputHTMLMCQuestionContentViewHolder(
            challengeActivity: ChallengeActivity
        ): HTMLMCQuestionContentViewHolder {
            // Read once here and captured by the lambda, so every later layout pass uses the same
            // size.
            val buttonSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)

            return HTMLMCQuestionContentViewHolder(
                challengeActivity = challengeActivity,
                questionContentViewResourceID = R.layout.qk_challenge_html_mc_question_content,
                isDescriptionViewRenderQuestionIndex = true,
                hasTegakiNoteView = false,
                layoutParamSetter = { baseView, choiceViewHolders, _, padding ->
                    if (choiceViewHolders.size == 6) {
                        // Fixes the height at four button rows plus seven paddings; with
                        // buttonSize 48 and padding 8 that is 192 + 56 = 248 px.
                        baseView.layoutParams.height = buttonSize * 4 + (padding * 7)
                        // Assigning the same params back is what makes the view request a new
                        // layout; changing the height field alone does not.
                        baseView.layoutParams = baseView.layoutParams

                        val a = choiceViewHolders[0].view
                        val b = choiceViewHolders[1].view
                        val c = choiceViewHolders[2].view
                        val d = choiceViewHolders[3].view
                        val e = choiceViewHolders[4].view
                        val f = choiceViewHolders[5].view

                        // a is the tall top-left cell, two buttons plus one padding high, so the
                        // left column (a then b) is p + 2bs + p + p + bs = 3bs + 3p, the same as
                        // the right column of c, d and e.
                        run {
                            val layoutParams = a.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.topToTop = ConstraintSet.PARENT_ID
                            layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                            layoutParams.rightToLeft = c.id
                            layoutParams.height = buttonSize * 2 + padding
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = padding
                            layoutParams.rightMargin = 0
                            layoutParams.bottomMargin = 0
                            layoutParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD

                            a.layoutParams = layoutParams
                        }

                        // b sits under a and chains with e, so the second left cell shares the row
                        // width with e the way a shares it with c.
                        run {
                            val layoutParams =
                                b.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                            layoutParams.rightToLeft = e.id
                            layoutParams.topToBottom = a.id
                            layoutParams.height = buttonSize
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = padding
                            layoutParams.rightMargin = 0
                            layoutParams.bottomMargin = 0
                            layoutParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD

                            b.layoutParams = layoutParams
                        }

                        // c closes the a–c chain at the top right; with both widths 0 and
                        // CHAIN_SPREAD they split the width left after margins.
                        run {
                            val layoutParams =
                                c.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.leftToRight = a.id
                            layoutParams.rightToRight = ConstraintSet.PARENT_ID
                            layoutParams.topToTop = ConstraintSet.PARENT_ID
                            layoutParams.height = buttonSize
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = padding
                            layoutParams.rightMargin = padding
                            layoutParams.bottomMargin = 0
                            layoutParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD

                            c.layoutParams = layoutParams
                        }

                        // d just fills the gap from a's right edge to the parent, so it lines up
                        // under c without joining a chain.
                        run {
                            val layoutParams =
                                d.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.leftToRight = a.id
                            layoutParams.rightToRight = ConstraintSet.PARENT_ID
                            layoutParams.topToBottom = c.id
                            layoutParams.height = buttonSize
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = padding
                            layoutParams.rightMargin = padding
                            layoutParams.bottomMargin = 0

                            d.layoutParams = layoutParams
                        }

                        // e spans from b's right edge to the parent, below d.
                        run {
                            val layoutParams =
                                e.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.leftToRight = b.id
                            layoutParams.rightToRight = ConstraintSet.PARENT_ID
                            layoutParams.topToBottom = d.id
                            layoutParams.height = buttonSize
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = padding
                            layoutParams.rightMargin = padding
                            layoutParams.bottomMargin = 0
                            layoutParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD

                            e.layoutParams = layoutParams
                        }

                        // f spans the full width and is pinned only to the bottom; it takes bs + p
                        // there, leaving 3p of slack between the upper cells and f in the 4bs + 7p
                        // height.
                        run {
                            val layoutParams =
                                f.layoutParams as ConstraintLayout.LayoutParams

                            layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                            layoutParams.rightToRight = ConstraintSet.PARENT_ID
                            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                            layoutParams.height = buttonSize
                            layoutParams.width = 0
                            layoutParams.leftMargin = padding
                            layoutParams.topMargin = 0
                            layoutParams.rightMargin = padding
                            layoutParams.bottomMargin = padding
                            layoutParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD

                            f.layoutParams = layoutParams
                        }

                    }

                }
            )
        }

        /**
         * Lays the choices out in one row that fills the base height; the note button is created
         * only when the feature flag resource is true.
         */
        fun createLinearUseInputHTMLMCQuestionContentViewHolder(
            challengeActivity: ChallengeActivity, questionContentViewResourceID: Int,
            isDescriptionViewRenderQuestionIndex: Boolean
        ): HTMLMCQuestionContentViewHolder {
            return HTMLMCQuestionContentViewHolder(
                challengeActivity, questionContentViewResourceID,
                isDescriptionViewRenderQuestionIndex,
                challengeActivity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled),
                layoutParamSetter = { _, choiceViewHolders, showTegakiNoteButton, padding ->
                    var i = 0
                    for (choiceViewHolder in choiceViewHolders) {
                        // Every holder is constrained, including hidden ones, because the setter
                        // runs only when the pool grows.
                        val view = choiceViewHolder.view
                        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

                        layoutParams.apply {
                            topToTop = ConstraintSet.PARENT_ID
                            bottomToBottom = ConstraintSet.PARENT_ID
                            topMargin = padding
                            bottomMargin = padding
                            leftMargin = padding
                            rightMargin = 0

                            // Without a note button the first choice is the chain head against the
                            // parent start; with one, the head starts at the button's end, so the
                            // button itself stays outside the chain.
                            if (showTegakiNoteButton == null) {
                                if (i == 0) {
                                    startToStart = ConstraintSet.PARENT_ID
                                } else {
                                    startToEnd = choiceViewHolders[i - 1].view.id
                                }

                            } else {
                                if (i == 0) {
                                    startToEnd = showTegakiNoteButton.id
                                } else {
                                    startToEnd = choiceViewHolders[i - 1].view.id
                                }
                            }

                            // Only the last holder closes the chain to the parent end and gets the
                            // right padding; a single-choice row is both head and tail at i = 0.
                            if (i >= choiceViewHolders.size - 1) {
                                endToEnd = ConstraintSet.PARENT_ID
                                rightMargin = padding
                            } else {
                                endToStart = choiceViewHolders[i + 1].view.id
                            }

                            // Zero size with CHAIN_SPREAD lets the row members split the width
                            // evenly and fill the height minus the top and bottom paddings.
                            height = 0
                            width = 0
                            horizontalChainStyle = ConstraintSet.CHAIN_SPREAD
                        }

                        view.layoutParams = layoutParams
                        i++
                    }

                    //////////////////////////////////////////////////
                    // tegaki note button
                    //
                    showTegakiNoteButton?.let {
                        val layoutParams =
                            it.layoutParams as ConstraintLayout.LayoutParams

                        // The note button takes the full height at the start edge with a fixed
                        // width of one button size; the first choice's start links to its id.
                        layoutParams.apply {
                            topToTop = ConstraintSet.PARENT_ID
                            bottomToBottom = ConstraintSet.PARENT_ID
                            startToStart = ConstraintSet.PARENT_ID
                            topMargin = padding
                            bottomMargin = padding
                            leftMargin = padding
                            height = 0
                            width = it.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                        }

                        it.layoutParams = layoutParams
                    }
                }
            )
        }

        /**
         * Stacks the choices in a column under an optional full-width note button, in a base fixed
         * at 4 button sizes plus 7 paddings regardless of the choice count.
         */
        fun createLinearVerticalUseInputHTMLMCQuestionContentViewHolder(
            challengeActivity: ChallengeActivity, questionContentViewResourceID: Int,
            isDescriptionViewRenderQuestionIndex: Boolean
        ): HTMLMCQuestionContentViewHolder {

            return HTMLMCQuestionContentViewHolder(
                challengeActivity, questionContentViewResourceID, isDescriptionViewRenderQuestionIndex,
                challengeActivity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled),
                layoutParamSetter = { baseView, choiceViewHolders, showTegakiNoteButton, padding ->
                    val buttonSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                    baseView.layoutParams.height = buttonSize * 4 + (padding * 7)
                    baseView.layoutParams = baseView.layoutParams

                    var i = 0
                    for (choiceViewHolder in choiceViewHolders) {
                        // With four choices and no note button the margins use 4p on top plus p
                        // below the last, so each gets (4bs + 7p − 5p) / 4 = bs + p/2 of height.
                        val view = choiceViewHolder.view
                        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

                        layoutParams.apply {
                            leftToLeft = ConstraintSet.PARENT_ID
                            rightToRight = ConstraintSet.PARENT_ID
                            leftMargin = padding
                            rightMargin = padding
                            topMargin = padding
                            bottomMargin = 0

                            // The first choice hangs from the parent top, or from the note
                            // button's bottom when the button exists.
                            if (showTegakiNoteButton == null) {
                                if (i == 0) {
                                    topToTop = ConstraintSet.PARENT_ID
                                } else {
                                    topToBottom = choiceViewHolders[i - 1].view.id
                                }
                            } else {
                                if (i == 0) {
                                    topToBottom = showTegakiNoteButton.id
                                } else {
                                    topToBottom = choiceViewHolders[i - 1].view.id
                                }
                            }

                            // The last holder is tied to the parent bottom with padding; each
                            // earlier one points to the next, forming a vertical chain.
                            if (i == choiceViewHolders.size - 1) {
                                bottomToBottom = ConstraintSet.PARENT_ID
                                bottomMargin = padding
                            } else {
                                bottomToTop = choiceViewHolders[i + 1].view.id
                            }

                            // Zero size lets the vertical chain share the height evenly while the
                            // left and right constraints stretch each button to full width.
                            height = 0
                            width = 0
                            verticalChainStyle = ConstraintSet.CHAIN_SPREAD
                        }

                        view.layoutParams = layoutParams
                        i++
                    }

                    //////////////////////////////////////////////////
                    // tegaki note button
                    //
                    showTegakiNoteButton?.let {
                        val layoutParams =
                            it.layoutParams as ConstraintLayout.LayoutParams

                        // The button is pinned across the top, one button size high; the first
                        // choice's top links to its id.
                        layoutParams.apply {
                            // positioning: start
                            topToTop = ConstraintSet.PARENT_ID
                            startToStart = ConstraintSet.PARENT_ID
                            endToEnd = ConstraintSet.PARENT_ID
                            topMargin = padding
                            leftMargin = padding
                            rightMargin = padding

                            // size
                            height = it.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                            width = 0
                        }

                        it.layoutParams = layoutParams
                    }
                }
            )
        }
    }

    /**
     * The !! makes construction throw if the inflated layout lacks this view.
     */
    private val indexView = view.findViewById<TextView>(R.id.qk_challenge_question_index)!!
    private val userInputBaseView: ConstraintLayout = view.findViewById(R.id.qk_challenge_question_user_input)!!

    /**
     * Holders are added in order and never removed; index i here matches choice index i of the
     * current question.
     */
    private val choiceViewHolders = ArrayList<ChoiceViewHolder<*>>()

    /**
     * Number of choices in the last question set up, which is also how many pooled holders are
     * visible; outQuestion relies on it.
     */
    private var lastChoicesCount = 0

    /**
     * Reused permutation buffer; getRandomNumbers hands out this same array, so a caller must
     * finish with it before the next call.
     */
    private var randomNumbers = IntArray(0)
    /**
     * Rebuilds 0 until n only when the count changes, then shuffles in place; shuffling an earlier
     * permutation still yields a permutation of 0 until n, so no reset is needed between
     * questions.
     */
    private fun getRandomNumbers(choicesCount: Int): IntArray {
        if (choicesCount != randomNumbers.size) {
            setRandomNumbers(choicesCount)
        }
        randomNumbers.shuffle()
        return randomNumbers
    }

    private var playSoundButton: PlaySoundImageButton? = null
    private var tegakiNoteView: TegakiNoteView? = null

    /**
     * The holder itself serves as the index view, so index callbacks land in the overrides below.
     */
    override val questionIndexView: QuestionIndexViewInterface
        get() = this

    /**
     * The play-sound button is added to the root view, not the choice area, so choice constraints
     * never reference it.
     */
    init {
        questionDescriptionView?.canHasPlaySoundButton = false

        if (challengeActivity.challengeResolver.challenge.hasSoundPath) {
            playSoundButton = HTMLUtils.createPlaySoundImageButton(challengeActivity)
            view.addView(playSoundButton)
        }

        // When the description draws the index, the separate index view is collapsed to zero
        // height; assigning the params back makes the change take effect.
        if (isDescriptionViewRenderQuestionIndex) {
            questionDescriptionView?.isRenderQuestionIndex = true
            indexView.layoutParams = indexView.layoutParams.apply { height = 0 }
        } else {
            questionDescriptionView?.isRenderQuestionIndex = false
        }

        // The note button is added to the choice area before any choice button, so the setter can
        // constrain choices against its id.
        if (hasTegakiNoteView) {
            showTegakiNoteButton = ImageButton(challengeActivity).apply {
                // A fixed id is needed because the layout setters build startToEnd or topToBottom
                // links to it.
                id = R.id.qk_challenge_question_tegaki_note_tegaki
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(R.drawable.qk_kami_button)
                setOnClickListener { v ->
                    toggleTegakiNoteView(this@HTMLMCQuestionContentViewHolder, v)
                }
            }

            userInputBaseView.addView(showTegakiNoteButton)
        }
    }

    /**
     * Fills the buffer with the identity 0, 1, …, choicesCount − 1; for 3 that is [0, 1, 2].
     */
    private fun setRandomNumbers(choicesCount: Int) {
        randomNumbers = IntArray(choicesCount)

        var i = 0
        while (i < choicesCount) {
            randomNumbers[i] = i
            i++
        }
    }

    private fun setChoiceEnabled(enabled: Boolean) {
        choiceViewHolders.forEach {
            it.setChoiceEnabled(enabled)
        }
    }

    /**
     * With 4 choices first, then 3, then 5: first call adds four buttons, makes all visible and
     * runs the setter; second hides holder 3 and skips the setter; third adds one button, shows
     * all five and runs the setter again.
     */
    private fun setChoiceViewHolders(question: Question) {
        val choices = question.choices

        val padding = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        val textSize =
            challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_textSize)
        val textColor: Int = ColorResolver.getColor(challengeActivity, R.color.qk_theme_text_color)

        val beforeChoiceViewHoldersSize = choiceViewHolders.size

        // Only the shortfall is created, so an existing pool larger than needed is kept as is.
        if (choiceViewHolders.size < question.choices.size) {

            val num = choices.size - choiceViewHolders.size

            repeat(num) {
                val button = Button(userInputBaseView.context).apply {
                    setBackgroundResource(R.drawable.qk_theme_tint_round_background)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(0, 0, 0, 0)
                    setTextColor(textColor)
                    // A generated id is required because the layout setters link neighbours by
                    // view id.
                    id = View.generateViewId()
                }

                val choiceViewHolder = HTMLMCChoiceViewHolder(button)
                choiceViewHolder.setOnSelectedListener(this)
                userInputBaseView.addView(choiceViewHolder.view)
                choiceViewHolders.add(choiceViewHolder)
            }
        }

        // Visibility is recomputed only when the count changes; surplus holders become GONE rather
        // than being removed.
        if (lastChoicesCount != choices.size) {
            repeat(choiceViewHolders.size) {
                choiceViewHolders[it].view.visibility = if (it < question.choices.size) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            lastChoicesCount = choices.size
        }

        /////////////////////////
        // need update layout params
        //
        if (beforeChoiceViewHoldersSize != choiceViewHolders.size) {
            // Rerun only when the pool grew, so constraints set for a larger pool stay in place
            // when fewer choices are shown.
            layoutParamSetter(userInputBaseView, choiceViewHolders, showTegakiNoteButton, padding)
        }
    }

    /**
     * setChoiceViewHolders must run before the answer loop so the pool holds at least choicesCount
     * holders and the indexing below cannot go out of range.
     */
    override fun afterSetQuestion(question: Question) {
        tegakiNoteView?.clearAll()
        playSoundButton?.setQuestionForDescription(question)

        setChoiceViewHolders(question)

        val choicesCount = question.choices.size
        // In random order, button i gets position i paired with nums[i]; with 3 choices and nums
        // [2, 0, 1], button 0 gets MCUserAnswer(question, 0, 2). Otherwise both values are i.
        if (question.isRandomChoices) {
            val nums = getRandomNumbers(choicesCount)

            for (i in 0 until choicesCount) {
                choiceViewHolders[i].userAnswer = MCUserAnswer(question, i, nums[i])
            }
        } else {
            for (i in 0 until choicesCount) {
                choiceViewHolders[i].userAnswer = MCUserAnswer(question, i, i)
            }
        }
        // Re-enables every pooled holder, hidden ones included, before the base class finishes the
        // setup.
        setChoiceEnabled(true)
        super.afterSetQuestion(question)
    }

    override fun descriptionImage(): Bitmap? = null

    /**
     * Each choice holder reports its attached MCUserAnswer here, and it goes straight to the
     * activity to show the result.
     */
    override fun OnSelected(userAnswer: MCUserAnswer) {
        challengeActivity.showQuestionResult(userAnswer)
    }

    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
        //do nothing
    }

    /**
     * The label text comes from the app type in the analytics tracker's config, worked out for the
     * current challenge.
     */
    override fun indexViewUpdateIndex(challenge: Challenge) {
        indexView.text = AppServices.analyticsTracker.config().appType.getChallengeQuestionIndexString(indexView.context, challenge)
    }

    /**
     * Resets only the first lastChoicesCount holders, the ones shown for the question being left,
     * then hides the note before the base class runs its own cleanup.
     */
    override fun outQuestion() {
        repeat(lastChoicesCount) {
            choiceViewHolders[it].onOutQuestion()
        }

        (questionDescriptionView as? HTMLQuestionDescriptionView)?.hideTegakiNoteView()

        super.outQuestion()
    }
}
