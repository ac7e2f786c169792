/*
 * Shows one multiple-choice question and turns a tap on a choice into a call to the activity's
 * showQuestionResult. Each slot index ties together a button ID, an icon ID, a container ID, a
 * ChoiceViewHolder and a container view. For each new question, afterSetQuestion gives every slot
 * an MCUserAnswer: two slots for maru-batsu, the first choicesCount slots in order, or a shuffled
 * order. It then shows, hides and enables the slots before calling super. When the handwriting
 * memo is enabled, a note view is built on the first click of its button, and its choice selection
 * goes through the same OnSelected path as a button tap.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import animation.ButtonAnimationUtils

import ja.DeepLinkConfig

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface

/**
 * `選択問題` の問題表示コンテナ.
 */
open class MCQuestionContentViewHolder @JvmOverloads constructor(
    challengeActivity: ChallengeActivity,
    /** コンテンツレイアウトID. */
    contentLayoutResID: Int = if (challengeActivity.challengeResolver.challenge.isMaruBatsu) R.layout.qk_challenge_mc_marubatsu_question_content else R.layout.qk_challenge_mc_question_content,
    /** 最大選択肢数. */
    var maxChoiceNum: Int = if (challengeActivity.challengeResolver.challenge.isMaruBatsu) 2 else DEFAULT_MAX_CHOICE_NUM
) :
    QuestionContentViewHolder(
        challengeActivity,
        contentLayoutResID,
        R.id.qk_challenge_question_description,
        0
    ),
    ChoiceViewHolder.OnSelectedListener,
    QuestionIndexViewInterface {

    /**
     * One holder per slot, up to maxChoiceNum, in the same order as the ID arrays, so index i in
     * every list refers to the same choice.
     */
    private val choiceViewHolders: MutableList<ChoiceViewHolder<*>> = ArrayList(maxChoiceNum)
    /**
     * The view shown or hidden for each slot; it is the layout's container for that slot, or the
     * holder's own view when the layout has no container with that ID.
     */
    private val choiceViews: MutableList<View> = ArrayList(maxChoiceNum)

    /**
     * Returns this object, so the index-view callbacks defined below handle index display.
     */
    override val questionIndexView: QuestionIndexViewInterface
        get() {
            return this
        }

    /**
     * The cast throws if the layout has no view with this ID, so every content layout must contain
     * a TextView with it.
     */
    private val indexView: TextView = view.findViewById<View>(R.id.qk_challenge_question_index) as TextView

    /**
     * Each ID array has six entries, so init indexes past its end if maxChoiceNum is above six.
     */
    var choiceViewButtonIDs = intArrayOf(
        R.id.qk_challenge_mc_question_user_input_choice0_button,
        R.id.qk_challenge_mc_question_user_input_choice1_button,
        R.id.qk_challenge_mc_question_user_input_choice2_button,
        R.id.qk_challenge_mc_question_user_input_choice3_button,
        R.id.qk_challenge_mc_question_user_input_choice4_button,
        R.id.qk_challenge_mc_question_user_input_choice5_button
    )

    var choiceViewIconIDs = intArrayOf(
        R.id.qk_challenge_mc_question_user_input_choice0_icon,
        R.id.qk_challenge_mc_question_user_input_choice1_icon,
        R.id.qk_challenge_mc_question_user_input_choice2_icon,
        R.id.qk_challenge_mc_question_user_input_choice3_icon,
        R.id.qk_challenge_mc_question_user_input_choice4_icon,
        R.id.qk_challenge_mc_question_user_input_choice5_icon
    )

    var choiceViewIDs = intArrayOf(
        R.id.qk_challenge_mc_question_user_input_choice0,
        R.id.qk_challenge_mc_question_user_input_choice1,
        R.id.qk_challenge_mc_question_user_input_choice2,
        R.id.qk_challenge_mc_question_user_input_choice3,
        R.id.qk_challenge_mc_question_user_input_choice4,
        R.id.qk_challenge_mc_question_user_input_choice5
    )

    /** Gravity each choice button has in the layout, restored when the icons are shown. */
    private val defaultButtonGravities = IntArray(choiceViewButtonIDs.size)

    /**
     * Stays null until the memo button is first clicked; afterSetQuestion clears its drawing only
     * if it has been created.
     */
    protected var tegakiNoteView: MCQuestionTegakiNoteView? = null
        set(value) {
            field = value
        }

    init {
        // Records each button's gravity before afterSetQuestion can center it, so non-numbered
        // choices can get it back later; IDs that are not Buttons leave 0.
        choiceViewButtonIDs.forEachIndexed { i, id -> (view.findViewById<View>(id) as? Button)?.let { defaultButtonGravities[i] = it.gravity } }
        for (i in 0 until maxChoiceNum) {
            // The !! throws unless the layout has a button for every slot below maxChoiceNum.
            val button = createChoiceViewHolder(view.findViewById(choiceViewButtonIDs[i])!!)
            button.setOnSelectedListener(this)
            choiceViewHolders.add(button)
            val chv = view.findViewById<View>(
                choiceViewIDs[i]
            )
            choiceViews.add(chv ?: choiceViewHolders[i].view)
        }

        // Runs last, after all holders exist, so the note view's listener can find them by index.
        setupTegakiMemo()
    }

    /**
     * Reached both from a holder's selection and from the note view's choice selection.
     */
    override fun OnSelected(userAnswer: MCUserAnswer) {
        challengeActivity.showQuestionResult(userAnswer)
    }

    override fun afterSetQuestion(question: Question) {
        // Removes drawing left from the previous question before the new one is shown.
        tegakiNoteView?.clearAll()

        // Enables every holder first; the branches below then disable the slots they hide.
        setChoiceEnabled(true)

        // Maru-batsu always uses slots 0 and 1, so maxChoiceNum must be at least 2; slot 0 gets
        // the maru answer and slot 1 the batsu answer.
        if (question.isMaruBatsu) {
            choiceViewHolders[0].userAnswer = MCUserAnswer(
                question, question.marubatsuMaruAnswer, 0, 0
            )
            choiceViewHolders[1].userAnswer = MCUserAnswer(
                question, question.marubatsuBatsuAnswer, 1, 1
            )

            choiceViews[0].visibility = View.VISIBLE
            choiceViewHolders[0].setChoiceEnabled(true)
            choiceViews[1].visibility = View.VISIBLE
            choiceViewHolders[1].setChoiceEnabled(true)
        } else {
            val choicesCount = question.maxChoicesCount
            val randomChoices = question.isRandomChoices

            if (!randomChoices) {
                // Slot i gets MCUserAnswer(question, i, i); slots at or past choicesCount keep
                // whatever answer they had but are hidden below.
                for (i in 0 until maxChoiceNum) {
                    if (i < choicesCount) {
                        choiceViewHolders[i].userAnswer = MCUserAnswer(
                            question, i, i
                        )
                    }
                }

                // 選択肢の表記が "1", "2", ... の連番ならアイコンを隠して中央寄せにする
                var descriptionIsAlphabet = true
                // Sets the flag only when each description equals its 1-based number, e.g. "1",
                // "2", "3" for three choices; any other text such as "A" clears it. With zero
                // choices the flag stays true.
                for (i in 0 until minOf(choicesCount, maxChoiceNum)) {
                    val currentChoiceViewHolder = choiceViewHolders[i].userAnswer
                    if (currentChoiceViewHolder?.description != (i + 1).toString()) {
                        descriptionIsAlphabet = false
                        break
                    }
                }

                for (i in 0 until maxChoiceNum) {
                    if (i < choicesCount) {
                        choiceViews[i].visibility = View.VISIBLE
                        choiceViewHolders[i].setChoiceEnabled(true)
                        val iconView: View? = view.findViewById(choiceViewIconIDs[i])
                        // Numbered choices need no icon, so it is removed from layout; otherwise
                        // it is shown.
                        iconView?.visibility = if (descriptionIsAlphabet) View.GONE else View.VISIBLE
                        val buttonView:View? = view.findViewById(choiceViewButtonIDs[i])

                        val paddingLeft: Int
                        val paddingRight: Int

                        if (descriptionIsAlphabet) {
                            paddingLeft = 0
                            paddingRight = 0
                        } else {
                            // Leaves room on the left for the icon. For example, an icon 40 px
                            // wide with an 8 px left margin gives 48, and a 16 px dimension then
                            // yields left padding 64 and right padding 16.
                            val iconSize = (iconView?.layoutParams?.width?: 0) + ((iconView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?: 0)
                            paddingRight = view.context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_description_paddingLeftRight)
                            paddingLeft = iconSize + paddingRight
                        }

                        if (buttonView != null) {
                            buttonView.setPadding(
                                paddingLeft,
                                buttonView.paddingTop,
                                paddingRight,
                                buttonView.paddingBottom
                            )

                            // Posting delays the gravity change until after layout. Every visible
                            // slot posts the same work, and repeating it gives the same result.
                            buttonView.post {
                                var buttonTextLineNum = 1
                                for (b in 0 until choicesCount) {
                                    val btn = view.findViewById<View>(choiceViewButtonIDs[b])
                                    if (btn is Button) {
                                        if (btn.lineCount > buttonTextLineNum) {
                                            buttonTextLineNum = btn.lineCount
                                        }
                                    }
                                }

                                // Numbered choices are centered; otherwise each button gets back
                                // the gravity recorded in init.
                                if (descriptionIsAlphabet) {
                                    for (b in 0 until choicesCount) {
                                        val btn = view.findViewById<View>(choiceViewButtonIDs[b])
                                        if (btn is Button) {
                                            btn.gravity = Gravity.CENTER
                                        }
                                    }
                                } else {
                                    for (b in 0 until choicesCount) {
                                        val btn = view.findViewById<View>(choiceViewButtonIDs[b])
                                        if (btn is Button) {
                                            btn.gravity = defaultButtonGravities[b]
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // INVISIBLE keeps the slot's space, so the remaining choices stay where
                        // they are in the layout.
                        choiceViews[i].visibility = View.INVISIBLE
                        choiceViewHolders[i].setChoiceEnabled(false)
                    }
                }
            } else {
                // Shuffled order of the choice indices, e.g. [2, 0, 1] for three choices; slot 0
                // then gets MCUserAnswer(question, 0, 2). Icons and padding are not changed in
                // this branch.
                val rndParams: List<Int> = (0 until choicesCount).shuffled()

                for (i in 0 until maxChoiceNum) {
                    if (i < rndParams.size) {
                        choiceViewHolders[i].userAnswer = MCUserAnswer(
                            question, i, rndParams[i]
                        )

                        choiceViews[i].visibility = View.VISIBLE
                        choiceViewHolders[i].setChoiceEnabled(true)
                    } else {
                        choiceViews[i].visibility = View.INVISIBLE
                        choiceViewHolders[i].setChoiceEnabled(false)
                    }
                }
            }
        }

        // Called only after every slot has its answer and visibility, so superclass work sees the
        // finished choices.
        super.afterSetQuestion(question)
    }

    private fun setChoiceEnabled(enabled: Boolean) {
        for (h in choiceViewHolders) {
            h.setChoiceEnabled(enabled)
        }
    }

    protected open fun createChoiceViewHolder(view: View): ChoiceViewHolder<*> {
        return DefaultChoiceViewHolder(view)
    }

    override fun descriptionImage(): Bitmap? {
        return null
    }

    /**
     * Returns null for an index past the last holder; a negative index is not checked and throws.
     */
    fun getChoiceViewHolder(at: Int): ChoiceViewHolder<*>? {
        return if (at < choiceViewHolders.size) {
            choiceViewHolders[at]
        } else null
    }

    /**
     * Deliberately empty: the index text does not change when a result is shown.
     */
    override fun indexViewOnShowQuestionResult(
        challengeService: ChallengeService,
        userAnswer: UserAnswer
    ) {
    }

    /**
     * Writes the challenge's current question index into the index TextView.
     */
    override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }

    /**
     * The superclass handles start first, then each holder is told in slot order.
     */
    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        for (holder in choiceViewHolders) {
            holder.onChallengeStart(challenge)
        }
    }

    override fun onShowQuestionResult(challenge: Challenge, userAnswer: UserAnswer) {
        super.onShowQuestionResult(challenge, userAnswer)
        // Disables every choice after the result is shown, so a second tap cannot submit another
        // answer.
        setChoiceEnabled(false)
    }

    override fun outQuestion() {
        // With no current question, no holder is notified, but super.outQuestion still runs.
        question?.let {
            // Maru-batsu notifies only the two slots it used; otherwise every slot up to
            // maxChoiceNum is notified, hidden ones included.
            if (it.isMaruBatsu) {
                choiceViewHolders[0].onOutQuestion()
                choiceViewHolders[1].onOutQuestion()
            } else {
                for (i in 0 until maxChoiceNum) {
                    choiceViewHolders[i].onOutQuestion()
                }
            }
        }

        super.outQuestion()
    }

    protected open fun setupTegakiMemo() {
        // The memo setup below runs only when the shared config reports the memo enabled.
        val config = DeepLinkConfig

        config.shared().takeIf { it.isTegakiMemoEnabled() }?.run {
            // 手書きメモが無効な科目では手書きノートボタンを表示しない
            var isDisabledSubject = false
            val disabledSubjectIndices = tegakiMemoDisabledSubjectIndices

            // 科目フラグ確認
            (challengeActivity.challengeResolver.challenge.quizCategory.subject as? Subject)?.let {
                // A subject that is not a Subject counts as not disabled, so the button is still
                // shown for it.
                isDisabledSubject = disabledSubjectIndices.contains(it.id)
            }

            if (!isDisabledSubject) {
                // When the layout has no such ImageButton, the assignment is null and no button is
                // shown.
                showTegakiNoteButton = view.findViewById<ImageButton>(R.id.qk_challenge_question_tegaki_note_tegaki)
                showTegakiNoteButton?.let { b ->
                    b.visibility = View.VISIBLE
                    b.setOnClickListener {
                        // The note view is built on the first click only and reused afterwards.
                        if (tegakiNoteView == null) {
                            val inf = LayoutInflater.from(challengeActivity)

                            tegakiNoteView = MCQuestionTegakiNoteView.createFrom(inf).also {
                                // Gets the same choice count as this holder so its choices match
                                // the slots.
                                it.maxChoiceNum = maxChoiceNum
                                it.setOnChoiceSelectedListener(object : MCQuestionTegakiNoteView.OnChoiceSelectedListener {
                                    override fun choiceSelected(selectedChoiceIndex: Int) {
                                        // Converts the note's selected index into that slot's
                                        // current answer; an out-of-range index or a slot without
                                        // an answer does nothing.
                                        getChoiceViewHolder(selectedChoiceIndex)?.run {
                                            userAnswer?.run {
                                                OnSelected(this)
                                            }
                                        }
                                    }
                                })
                            }
                        }

                        // Runs on every click, so the note view is shown again each time the
                        // button is pressed.
                        tegakiNoteView?.let { noteView ->
                            ButtonAnimationUtils.show(noteView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maru-batsu challenges use 2 instead of this default.
     */
    companion object {
        /** デフォルトの最大選択肢数. */
        const val DEFAULT_MAX_CHOICE_NUM = 4
    }
}
