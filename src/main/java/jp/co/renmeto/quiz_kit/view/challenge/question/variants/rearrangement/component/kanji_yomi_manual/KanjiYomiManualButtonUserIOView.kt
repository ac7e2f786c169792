/*
 * Runs the kanji reading input for one question: the player taps character tiles, each tap fills
 * the next empty answer slot, and the slots are read back in order to form the answer. The list of
 * selected tiles works like a stack alongside the visible slots, so the clear button can undo the
 * most recent tap. setupInputButtons and setupOutputButtons build the tiles and slots and wire the
 * clear, hint and answer buttons. setQuestionWithChallenge then resets the tiles, the slots and
 * the hint counter for each question. onLayout places the tiles on a centred grid only once both
 * lists hold their expected counts.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import browser.BrowserLauncher
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.AbstractButtonUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionInputButtonInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionOutputButtonInterface

class KanjiYomiManualButtonUserIOView(context: Context, attributeSet: AttributeSet): AbstractButtonUserIOView(context, attributeSet) {
    private val mOutputButtonLayout: LinearLayout by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_user_output_button_layout) as LinearLayout
    }
    private val mInputButtonLayout: LinearLayout by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_user_input_button_layout) as LinearLayout
    }
    private val mClearButton: Button by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_clear_button) as Button
    }
    private val mHintButton: Button by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_hint_button) as Button
    }
    private val mAnswerButton: Button by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_answer_button) as Button
    }
    private val mMessageImage: ImageView by lazy {
        this.findViewById<View>(R.id.qk_challenge_question_message_image) as ImageView
    }
    /**
     * Tiles in the order they were tapped; resetInputButtons pops from the end of this list.
     */
    private val selectedInputButtons = mutableListOf<QuestionInputButtonInterface>()
    /**
     * Counts hints shown for the current question and indexes the answer character to reveal next.
     */
    private var hintCount = 0

    init {
        isRandomizeCandidate = false
    }

    private fun showHint() {
        val quizQuestion = this.question ?: return
        GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_hint)
        // With answer "かんじ", hints one to three read "1文字目は「か」！" and so on, and every later hint
        // shows the whole answer.
        val hintString = if(hintCount < quizQuestion.answer.length)
            (hintCount + 1).toString() + "文字目は「" +  quizQuestion.answer[hintCount] + "」！"
        else
            "答えは「" + quizQuestion.answer + "」！！"
        // The counter is raised after the message is built, so the next hint moves on one
        // character.
        hintCount++
        AlertDialog.Builder(context)
                .setMessage(hintString)
                .setPositiveButton(R.string.qk_ok, null)
                .show()
    }

    override fun buttonViewDidInput(buttonView: QuestionInputButtonInterface) {
        this.removeButtonEffect()
        // With every slot filled the tap is not taken, so the button stays free.
        if(outputButtons.none { it.canInput() }) return
        // Recorded before linking so an undo can give this tile back.
        selectedInputButtons.add(buttonView)
        // A tile that is already used is disabled so it cannot fill a second slot.
        buttonView.setEnabled(false)
        // 次に空いているインタラクションボタンに設定
        for(vew in outputButtons) {
            if(!vew.canInput()) continue
            vew.setVisibility(View.VISIBLE)
            // Only the first open slot takes the tile; break keeps it from filling the slots after
            // it.
            buttonView.outputButton = vew
            break
        }
    }

    override fun checkAnswer() {
        val quizQuestion = question ?: return
        val answerList = mutableListOf<String>()
        outputButtons.forEach {
            // Empty slots are skipped, so a partly filled board yields a shorter answer list
            // instead of gaps.
            val inputButton = it.inputButton ?: return@forEach
            answerList.add(inputButton.buttonTitle)
        }
        val answerString = quizQuestion.buildAnswer(answerList)
        // The built string is graded by the question itself, and the result goes to the base class
        // along with the raw string.
        val answerKind = quizQuestion.answerForString(answerString);
        super.notifyAnswer(UserAnswer(quizQuestion, answerKind, answerString))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Tiles are indexed by row and column below, so layout waits until both button lists are
        // fully built.
        if((inputButtons.size != iNumOfButtons) || (outputButtons.size != oNumOfButtons)) return
        val wPadding = input_button_wPadding
        val hPadding = wPadding

        // インタラクションボタン座標
        val wInterval = (input_button_wInterval * this.defaultButtonSize).toInt()
        val hInterval = wInterval
        // Centres the grid: with a 1000 px layout, 100 px tiles, a 5 px gap and 9 columns, (1000 -
        // (105 * 9 + 5)) / 2 = 25 px on each side.
        val wIMargin = (mInputButtonLayout.width - (wPadding * 2 + (wInterval + defaultButtonSize) * iCol + wInterval)) / 2
        val hIMargin = (mInputButtonLayout.height - (hPadding * 2 + (hInterval + defaultButtonSize) * iRow + hInterval)) / 2
        for (ir in 0 until iRow) {
            val y = ir * defaultButtonSize + (ir + 1) * hInterval + hPadding + hIMargin
            for (ic in 0 until iCol) {
                val btIndex = iCol * ir + ic
                // Each tile has one gap before it, so column 0 in the example above starts at 5 +
                // 25 = 30 px.
                val x = ic * defaultButtonSize + (ic + 1) * wInterval + wPadding + wIMargin
                val rect = QuizDisplayUtils.instance.createRect(x, y, defaultButtonSize, defaultButtonSize)
                inputButtons[btIndex].setRectAndLayout(rect)
            }
        }
    }

    override fun resetInputButtons() {
        GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_cancel)
        // Walking from the end clears the most recently filled visible slot.
        for(it in outputButtons.reversed()) {
            if(it.getVisibility() != View.VISIBLE) continue
            it.inputButton = null
            it.setVisibility(View.GONE)
            break
        }
        // The slot and the tile are undone separately, so with nothing selected only the sound and
        // the slot step run.
        if(selectedInputButtons.isEmpty()) return
        val qbiButton = selectedInputButtons.last()
        qbiButton.outputButton = null
        qbiButton.setEnabled(true)
        selectedInputButtons.remove(qbiButton)
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        if(challenge.isLastQuestion) {
            mMessageImage.visibility = View.VISIBLE
            // The message image for the last question hides itself after 800 ms on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed({
                mMessageImage.visibility = View.GONE
            }, 800)
        }
        inputButtons.forEach {
            it.setEnabled(true)
        }
        selectedInputButtons.clear()
        outputButtons.forEach {
            // Slots reopen for input but stay hidden and disabled until a tile fills them.
            it.isInputEnabled = true
            it.setEnabled(false)
            it.setVisibility(View.GONE)
        }
        hintCount = 0
    }

    override fun setupInputButtons(): List<QuestionInputButtonInterface> {
        val buttons = mutableListOf<QuestionInputButtonInterface>()
        for(i in 0 until iNumOfButtons) {
            val button = KanjiYomiManualInputButtonView(context, null)
            button.owner = this
            mInputButtonLayout.addView(button)
            buttons.add(button)
        }
        // The clear, hint and answer buttons are wired here, so they only respond after the base
        // class has called this setup.
        mClearButton.setOnClickListener {
            this.resetInputButtons()
        }
        mHintButton.setOnClickListener {
            this.showHint()
        }
        mAnswerButton.setOnClickListener {
            this.checkAnswer()
        }
        return buttons
    }

    override fun setupOutputButtons(): List<QuestionOutputButtonInterface> {
        val buttons = mutableListOf<QuestionOutputButtonInterface>()
        // Slots are half the tile size, so 100 px tiles give 50 px square slots.
        val buttonSize = this.defaultButtonSize / 2
        for(i in 0 until oNumOfButtons) {
            val button = KanjiYomiManualOutputButtonView(context, null)
            mOutputButtonLayout.addView(button, buttonSize, buttonSize)
            buttons.add(button)
        }
        return buttons
    }

    /**
     * Lazy, so the size is fixed by the first access: the window width split per column and scaled
     * by 0.9. For example, 1080 px across 9 columns gives 120 * 0.9 = 108 px. Without an activity,
     * 48 dp is used as the width instead.
     */
    val defaultButtonSize: Int by lazy {
        val sWidth = owner?.challengeActivity?.let {
            BrowserLauncher.instance.windowSize(it.windowManager).x
        }?: QuizDisplayUtils.instance.dpToPxDensity(48)
        (sWidth / iCol * 0.9).toInt()
    }
    private val buttonSize: Int
        get() = this.defaultButtonSize

    /**
     * The gap as a fraction of the tile size; the padding is in pixels.
     */
    private val input_button_wInterval: Double = 0.05
    private val input_button_wPadding: Int = 0
}
