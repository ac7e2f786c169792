/*
 * Base LinearLayout for quiz answers built from buttons: subclasses create the input candidate
 * buttons, the output answer slots and optional answer-length bars, once, on the first
 * onChallengeStart. For each question, setQuestionWithChallenge clears effects and flags, gives
 * the input buttons titles (and sound paths) from the question's candidates, shuffled when
 * isRandomizeCandidate is set, enables one output slot per answer character and lays out the bars.
 * Each tap goes to buttonViewDidInput, which binds the input button to the first free slot and
 * calls checkAnswer. checkAnswer judges once enough slots are filled and, through the main-thread
 * handler, either plays a wrong sound and resets or reports the answer to the owner's activity.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import java.util.Collections
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.UserIOView
import app.util.AppHelper

abstract class AbstractButtonUserIOView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), UserIOView {
    // Stays empty until onChallengeStart, and that emptiness is also what lets onChallengeStart
    // build the buttons, so the setup runs only once.
    var inputButtons: List<QuestionInputButtonInterface> = emptyList()
    var outputButtons: List<QuestionOutputButtonInterface> = emptyList()
        private set
    var answerLengthBarViews: List<View> = emptyList()
        private set

    override var question: Question? = null
    override var questionIndex: Int = 0

    var isInputResultButtonEffect: Boolean = false

    private var didUserAnswered: Boolean = false

    // When positive, checkAnswer judges after this many inputs instead of comparing against the
    // answer length; zero selects the length-based rule.
    var correctCandidateStringsCount: Int = 0

    // Set by addInputResultButtonEffect to the last filled slot of the unbroken filled run from
    // the start.
    var effectingInputResultButtonView: QuestionOutputButtonInterface? = null

    // Private setters keep the NumOfButtons values equal to col times row, because only
    // setButtonLayout writes them.
    var iCol: Int = 0
        private set
    var iRow: Int = 0
        private set
    var iNumOfButtons: Int = 0
        private set

    var oCol: Int = 0
        private set
    var oRow: Int = 0
        private set
    var oNumOfButtons: Int = 0
        private set

    var owner: QuestionContentViewHolder? = null

    var qkStyle: QKStyle? = null

    protected var isRandomizeCandidate: Boolean = true

    // When true, a wrong final answer is never reported: the wrong sound plays and the input
    // resets so the user can try again.
    var isAnswerToMaru: Boolean = true

    protected val mHandler: Handler = Handler(Looper.getMainLooper())
    // One shared instance, so removeCallbacks can cancel the delayed highlight that checkAnswer
    // posts.
    private val addInputResultButtonEffectRunnable =
            Runnable { this.addInputResultButtonEffect() }

    init {
        setButtonLayout(
                getDefaultICol(context),
                getDefaultIRow(context),
                getDefaultOCol(context),
                getDefaultORow(context)
        )
    }

    override fun onChallengeStart(challenge: Challenge) {
        // Guard that makes setup run only once per view, even if the view is reused across
        // challenges.
        if (inputButtons.count() == 0) {
            qkStyle = challenge.quizCategory.qkStyle

            answerLengthBarViews = setupAnswerLengthBarViews()
            inputButtons = setupInputButtons()
            outputButtons = setupOutputButtons()
        }
    }

    fun setButtonLayout(iCol: Int, iRow: Int, oCol: Int, oRow: Int) {
        this.iCol = iCol
        this.iRow = iRow
        this.iNumOfButtons = iCol * iRow
        this.oCol = oCol
        this.oRow = oRow
        this.oNumOfButtons = oCol * oRow
    }

    protected fun getDefaultICol(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_i_col)
    }

    protected fun getDefaultIRow(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_i_row)
    }

    protected fun getDefaultOCol(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_o_col)
    }

    protected fun getDefaultORow(context: Context): Int {
        return context.resources.getInteger(R.integer.qk_challenge_button_user_io_view_o_row)
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)

        removeButtonEffect()

        isInputResultButtonEffect = false
        didUserAnswered = false

        val q = this.question ?: return
        val normalizedAnswer = q.normalizedAnswer

        val questionCandidateStrings = q.candidateStrings
        // Candidates beyond the button count are dropped, e.g. 12 candidates on 10 buttons keep
        // the first 10.
        val candidateStrings =
            if (questionCandidateStrings.size <= inputButtons.size)
                questionCandidateStrings
            else
                questionCandidateStrings.subList(0, inputButtons.size)
        val mutCandidateStrings: MutableList<String> = candidateStrings.toMutableList()

        val correctCandidateStringsCountStr = q.description2

        val correctCandidateStringsCountRegex = "^\\d+$" // digits only

        // description2 must be digits only, e.g. "3" with 10 candidates gives 7; "", "-1", "abc",
        // "0" or a digit string too large for an Int all give 0.
        val correctCandidateStringsCountCandidate =
            if (correctCandidateStringsCountStr.matches(correctCandidateStringsCountRegex.toRegex()))
                correctCandidateStringsCountStr.toIntOrNull()
            else
                null
        val correctCandidateStringsCountResult = correctCandidateStringsCountCandidate ?: 0

        this.correctCandidateStringsCount =
            if (correctCandidateStringsCountResult > 0)
                mutCandidateStrings.count() - correctCandidateStringsCountResult
            else
                0

        // When the question has no choiceImagePaths this is null, and the input buttons keep
        // whatever dataSoundPath they already had.
        val soundPaths: MutableList<String>? =
            if (q.choiceImagePaths.isEmpty())
                null
            else
                q.choiceImagePaths.toMutableList()

        if (isRandomizeCandidate) {
            shuffleCandidateStringsWithQuestionCandidateStrings(
                questionCandidateStrings,
                mutCandidateStrings,
                soundPaths
            )
        }

        for ((index, buttonInterface) in inputButtons.withIndex()) {
            // Buttons beyond the candidate count get an empty title.
            buttonInterface.buttonTitle = if (index < mutCandidateStrings.count()) mutCandidateStrings[index] else ""
            if (soundPaths != null) {
                buttonInterface.dataSoundPath = if (index < soundPaths.count()) soundPaths[index] else ""
            }
        }

        for ((index, buttonInterface) in outputButtons.withIndex()) {
            buttonInterface.inputButton = null
            // E.g. a 5-character answer with 8 slots enables slots 0 to 4 only.
            buttonInterface.isInputEnabled = index < normalizedAnswer.length
        }

        layoutAnswerLengthBarView(normalizedAnswer.length)

        invalidate()
    }

    fun buttonViewDidInputCancel(buttonView: QuestionInputButtonInterface) {
        removeButtonEffect()

        // A tap or cancel drops any highlight that is still pending from an earlier incomplete
        // input.
        mHandler.removeCallbacks(addInputResultButtonEffectRunnable)

        buttonView.outputButton = null
    }

    open fun buttonViewDidInput(buttonView: QuestionInputButtonInterface) {
        removeButtonEffect()

        mHandler.removeCallbacks(addInputResultButtonEffectRunnable)

        // Binds to the first slot whose canInput() is true; if none is, the tap binds nothing and
        // no check runs.
        for (qobi in outputButtons) {
            if (qobi.canInput()) {
                buttonView.outputButton = qobi
                checkAnswer()
                break
            }
        }
    }

    private fun isMetJudgeAnswer(
        userInputString: String,
        userInputs: ArrayList<CharSequence>
    ): Boolean {
        // With a count set, filled inputs are counted; otherwise the built string must be at least
        // as long as the normalized answer.
        return if (this.correctCandidateStringsCount > 0) {
            userInputs.count() >= this.correctCandidateStringsCount
        } else {
            val length = userInputString.length
            val q = this.question
            if (q != null) {
                val normalizedAnswer = q.normalizedAnswer
                normalizedAnswer != null && length >= normalizedAnswer.length
            } else {
                false
            }
        }
    }

    open fun checkAnswer() {
        val q = this.question ?: return

        // Once a correct answer is queued, further taps are ignored until the next question clears
        // this flag.
        if (didUserAnswered) return

        val userInputs = ArrayList<CharSequence>(outputButtons.count())

        for (qobi in outputButtons) {
            val inputButton = qobi.inputButton
            if (inputButton != null) {
                // ボタンが存在する
                userInputs.add(inputButton.buttonTitle)
            }
        }

        val userInputString = q.buildAnswer(userInputs)
        // Nothing is judged while the built string is empty.
        if (userInputString.isEmpty()) {
            return
        }

        if (isMetJudgeAnswer(userInputString, userInputs)) {
            val finalAnswer: AnswerKind = q.answerForString(userInputString)
            // 正解でなければ入力をリセットする
            if (isAnswerToMaru && finalAnswer != AnswerKind.MARU) {
                // didUserAnswered stays false here, so the reset input can be answered again.
                mHandler.postDelayed({
                    GR.i().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_input_result_batsu)
                    resetInputButtons()
                }, 300)

                return
            }

            didUserAnswered = true

            mHandler.postDelayed({ notifyAnswer(UserAnswer(q, finalAnswer, "")) }, 200)
        } else if (!q.isAnswerContainString(userInputString)) {
            mHandler.postDelayed(addInputResultButtonEffectRunnable, 2000)
        }
    }

    fun notifyAnswer(userAnswer: UserAnswer) {
        owner?.challengeActivity?.showQuestionResult(userAnswer)
    }

    // The bar spans from the first button's left edge to the last button's right edge, padded by 4
    // dp on each side, and is 8 dp tall, centered on the first button's vertical midpoint.
    private fun setBarViewFrameAndToVisible(rowIndex: Int, firstButtonIndex: Int, lastButtonIndex: Int) {
        val paddingSize = QuizDisplayUtils.dpToPx(4)

        val barView = this.answerLengthBarViews[rowIndex]

        val firstBtnFrame = outputButtons[firstButtonIndex].rect
        val lastBtnFrame = outputButtons[lastButtonIndex].rect

        val centerY = firstBtnFrame.top + (firstBtnFrame.bottom - firstBtnFrame.top) / 2

        barView.layout(firstBtnFrame.left - paddingSize, centerY - paddingSize, lastBtnFrame.right + paddingSize, centerY + paddingSize)

        barView.visibility = View.VISIBLE
    }

    protected open fun setupAnswerLengthBarViews() : List<View> {
        return emptyList()
    }

    fun layoutAnswerLengthBarView(answerStringLength: Int) {
        // Needs exactly one bar per output row; otherwise it does nothing.
        if (outputButtons.isEmpty() || answerLengthBarViews.size != oRow) {
            return
        }

        if (answerStringLength == 0) {
            for (barView in answerLengthBarViews) {
                barView.visibility = View.INVISIBLE
            }
            return
        }

        var barStartIndex = 0

        // E.g. oCol 4 and length 10: 9/4 = 2 full rows (buttons 0–3 and 4–7), 10%4 = 2 gives row 2
        // over buttons 8–9, and later rows are hidden; with length 8, 7/4 = 1 and 8%4 = 0 becomes
        // 4, so row 1 is full.
        var numOfBarView = (answerStringLength - 1) / oCol

        var numOfCol = answerStringLength % oCol
        if (numOfCol == 0) {
            numOfCol = oCol
        }

        for (rowIndex in 0 until numOfBarView) {
            barStartIndex = rowIndex * oCol
            setBarViewFrameAndToVisible(rowIndex, barStartIndex, barStartIndex + oCol - 1)
        }

        // After the zero-to-oCol adjustment this always holds, so the last occupied row is always
        // drawn here.
        if (numOfCol > 0) {
            barStartIndex = numOfBarView * oCol
            setBarViewFrameAndToVisible(numOfBarView, barStartIndex, barStartIndex + numOfCol - 1)
        }

        // Moves past the row drawn above, so only the rows after it are hidden.
        numOfBarView++
        for (rowIndex in numOfBarView until answerLengthBarViews.size) {
            answerLengthBarViews[rowIndex].visibility = View.INVISIBLE
        }
    }

    open fun needsLayout() {

    }

    @JvmName("shuffleCandidateStringsWithQuestionCandidateStrings")
    private fun shuffleCandidateStringsWithQuestionCandidateStrings(
        questionCandidateStrings: List<String>,
        candidateStrings: MutableList<String>,
        soundPaths: MutableList<String>?
    ) {
        if (soundPaths == null || soundPaths.isEmpty()) {
            candidateStrings.shuffle()
            // If shuffling gives back the question's order, the first and last are swapped so the
            // order visibly changes.
            if (questionCandidateStrings == candidateStrings) {
                Collections.swap(candidateStrings, 0, candidateStrings.count() - 1)
            }
        } else {
            // Both lists go to AppHelper.shuffleInPlace; the swap below uses the same indices on
            // both lists so titles and sounds stay paired.
            AppHelper.shuffleInPlace(candidateStrings, soundPaths)

            if (questionCandidateStrings == candidateStrings) {
                // Uses the shorter list's last index so the swap stays in range for both lists.
                val swap = minOf(candidateStrings.count(), soundPaths.count()) - 1
                Collections.swap(candidateStrings, 0, swap)
                Collections.swap(soundPaths, 0, swap)
            }
        }
    }

    // Returns the last slot of the unbroken filled run from the start; it stops at the first empty
    // slot and returns null when slot 0 is empty.
    fun getLastOutputButton(): QuestionOutputButtonInterface? {
        var result: QuestionOutputButtonInterface? = null
        for (qobi in outputButtons) {
            if (qobi.inputButton == null) {
                break
            }

            result = qobi
        }
        return result
    }

    protected abstract fun setupInputButtons(): List<QuestionInputButtonInterface>
    protected abstract fun setupOutputButtons(): List<QuestionOutputButtonInterface>

    // Clears the binding from both sides, then redraws the owner's view.
    open fun resetInputButtons() {
        for (buttonInterface in outputButtons) {
            buttonInterface.inputButton = null
        }

        for (buttonInterface in inputButtons) {
            buttonInterface.outputButton = null
        }

        owner?.view?.invalidate()
    }

    open fun removeButtonEffect() {
        if (!isInputResultButtonEffect) {
            return
        }

        isInputResultButtonEffect = false

        for (buttonInterface in outputButtons) {
            buttonInterface.removeButtonEffect()
        }
    }

    // E.g. slots 0–2 filled and slot 3 empty: slots 0 and 1 get false, slot 2 gets true and the
    // loop stops; if every slot is filled, all get false.
    open fun addInputResultButtonEffect() {
        if (isInputResultButtonEffect) {
            return
        }

        isInputResultButtonEffect = true

        effectingInputResultButtonView = getLastOutputButton()

        for ((index, buttonInterface) in outputButtons.withIndex()) {
            if (index < (outputButtons.count() - 1)) {
                val nextOutputButton = outputButtons[index + 1]
                if (nextOutputButton.inputButton == null) {
                    buttonInterface.addButtonEffect(true)
                    break
                } else {
                    buttonInterface.addButtonEffect(false)
                }
            } else {
                buttonInterface.addButtonEffect(false)
            }
        }
    }
}
