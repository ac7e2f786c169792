/*
 * Runs a fill-in-the-blanks question whose template holds '?' slots; each tap on a candidate
 * button fills slots until none remain, and then the completed text is judged. afterSetQuestion
 * labels the grid from candidateStrings and calls resetButtonViews, which restores the template,
 * empties the inputs and enables input; clear() repeats that reset for the clear button and after
 * a wrong fill. When isGenerateDescriptionFromAnswer is set, the template is the answer with its
 * digits masked instead of the question description. A correct fill hands a MARU UserAnswer to the
 * activity after 200 ms.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.TextView
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionHintActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.RewardAnswerButtonHolder
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import intents.QuestionIntents

class QAQuestionContentViewHolder(challengeActivity: ChallengeActivity,
                                  private val candidateStrings: Array<String>,
                                  private var isGenerateDescriptionFromAnswer: Boolean,
                                  shareButtonResID: Int,
                                  theme: QKStyle)
    : QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_qa_question_content, R.id.qk_challenge_question_description, shareButtonResID) {

    override val hasHintFunction = true
    private val userInputView: QAButtonInputView
    private val userOutputView: TextView
    private val debugTextView: TextView
    private val rewardAnswerButtonHolder: RewardAnswerButtonHolder
    private val tegakiView: TegakiView
    private val clearButton: View
    private val answerView: TextView
    /**
     * Template with '?' slots as shown before any input; every tap rebuilds the display from it.
     */
    private var originalString: String = ""
    /**
     * Stays false until resetButtonViews first runs, so taps before a question is set only play
     * the click sound.
     */
    private var inputEnabled: Boolean = false
    /**
     * Tapped strings in tap order; the whole list is replayed into the template on each tap rather
     * than applied one at a time.
     */
    private var inputStrings: MutableList<CharSequence> = arrayListOf()

    override var isShowAnswer: Boolean // 正解を表示するか
        get() = super.isShowAnswer
        set(showAnswerFlag) {
            // Only a real change of the flag plays the sound and fills the answer view, so setting
            // true twice does not replay it.
            if (this.isShowAnswer != showAnswerFlag) {
                super.isShowAnswer = showAnswerFlag
                if (showAnswerFlag) {
                    GR.i().oggSoundPlayer.play(R.raw.qk_challenge_show_answer)
                    answerView.text = "Ans." + question?.answer
                }
            }
        }

    override var isShowHint: Boolean
        get() = super.isShowHint
        set(showHintFlag) {
            // Unlike isShowAnswer, every true assignment opens the hint screen again, even when
            // the flag was already true, provided the current question is a Question.
            super.isShowHint = showHintFlag
            if (showHintFlag) {
                val question = challenge.currentQuestion
                if (question is Question) {
                    showQuestionHintActivity(challengeActivity, question, challenge.quizCategory.qkStyle)
                }
            }
        }

    init {
        // ... user input button views
        this.userInputView = view.findViewById<QAButtonInputView>(R.id.qk_challenge_question_user_input)!!
        for (button in userInputView.buttonViews) {
            QAU.setButtonStyle(button, R.dimen.qk_qa_icon_textSize, theme)
            button.setOnClickListener { v -> buttonDidInput(v as Button) }
        }

        // ... output string view
        this.userOutputView = view.findViewById<TextView>(R.id.qk_challenge_question_user_output)!!
        userOutputView.setTextColor(Color.WHITE)

        // ... debug view
        this.debugTextView = view.findViewById<TextView>(R.id.qk_challenge_question_debug)!!
        debugTextView.visibility = View.GONE

        // ... answerButton + wrong/correct effect view
        this.rewardAnswerButtonHolder = RewardAnswerButtonHolder(this, R.id.qk_challenge_question_answer_button)

        // ... tegaki
        this.tegakiView = view.findViewById<TegakiView>(R.id.qk_challenge_question_tegaki)!!
        tegakiView.setTextColor(Color.WHITE)

        // ... clearButton
        this.clearButton = view.findViewById<View>(R.id.qk_challenge_question_clear_button)!!
        clearButton.setOnClickListener {
            this@QAQuestionContentViewHolder.clear()
            tegakiView.clearCanvas()
        }

        // ... answer view
        this.answerView = view.findViewById<TextView>(R.id.qk_challenge_question_answer)!!
        answerView.setTextColor(ColorResolver.resolveColor(challengeActivity, theme.primaryColorResID))
    }

    private fun buttonDidInput(button: Button) { // ボタンが押されたときの処理
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_input)
        // The sound plays before this check, so disabled taps still give audio feedback.
        if (!inputEnabled) return
        val word = button.text
        // Buttons beyond candidateStrings get empty text in afterSetQuestion, so taps on them are
        // ignored here.
        if (word.isBlank()) return
        if (word == "x") { // ボタンの正体は、"x" だった
            clear()
            return // クリア状態に復帰して終了
        }

        inputStrings.add(word)
        val userInput = StringBuilder(originalString)
        // Replays inputs newest first, each replacing the last remaining '?', so the first tap
        // lands in the leftmost slot; e.g. template "?+?=3" with taps "1" then "2" gives "?+2=3"
        // and then "1+2=3".
        for (i in inputStrings.indices.reversed()) {
            val str = inputStrings[i]
            val where = userInput.lastIndexOf("?")
            // More taps than slots stop here, leaving the extra entry in inputStrings and the
            // display unchanged.
            if (where == -1) return
            userInput.replace(where, where + 1, str.toString())
        }
        userOutputView.text = userInput

        if (userInput.lastIndexOf("?") == -1) { // 穴が埋まった！
            val answer = userInput.toString()
            val ak = checkAnswer(answer) // かんがえる
            val question = question
            if (ak == AnswerKind.MARU && question != null) { // 正解！
                handler.postDelayed({
                    val ans = UserAnswer(question, ak, "")
                    challengeActivity.showQuestionResult(ans)
                }, 200)
            } else {
                handler.postDelayed({ clear() }, 200) // 入力をクリア
            }
        }
    }

    private fun checkAnswer(output: String): AnswerKind {
        // Without a question every fill counts as BATSU.
        val question = question ?: return AnswerKind.BATSU
        // In generated mode the template is the answer itself, so the whole filled string is
        // compared; otherwise only the joined taps are compared, e.g. taps "1" and "2" check "12".
        if (isGenerateDescriptionFromAnswer) {
            return question.answerForString(output)
        }
        val answer = inputStrings.joinToString("")
        return question.answerForString(answer)
    }

    private fun generateDescription(): String {
        val question = question ?: return ""
        val answer = question.answer ?: return ""
        val sb = StringBuilder(answer)
        // Each digit becomes a slot, so an answer "12+3" yields "??+?", three slots.
        for (i in 0 until sb.length) {
            val c = sb[i]
            if (Character.isDigit(c)) {
                sb.setCharAt(i, '?')
            }
        }
        return sb.toString()
    }

    private fun resetButtonViews() {
        // With no question, the output text, template and input state are left as they were.
        val question = question ?: return
        val s = if (isGenerateDescriptionFromAnswer) {
            generateDescription()
        } else {
            question.description
        }
        userOutputView.text = s
        originalString = s
        inputStrings = ArrayList()
        inputEnabled = true
    }

    private fun showQuestionHintActivity(activity: Activity, question: Question, qkStyle: QKStyle?) {
        val intent = Intent(activity, QuestionHintActivity::class.java)
        QuestionIntents.putQuestion(intent, question)
        // The style is attached only when present, under a fixed extra key.
        if (qkStyle != null) intent.putExtra("jp.co.renmeto.quiz_kit.qk_theme", qkStyle)
        activity.startActivity(intent)
    }

    // ################################################################################### override

    override fun afterSetQuestion(question: Question) {
        // Every grid button is relabelled; candidates beyond the ten buttons are never shown, and
        // missing ones leave a blank button that buttonDidInput ignores.
        for (i in userInputView.buttonViews.indices) {
            val s = if (i < candidateStrings.size) candidateStrings[i] else ""
            val button = userInputView.buttonViews[i]
            button.text = s
        }
        resetButtonViews()

        this.debugTextView.text = "DebugAns." + question.answer
        this.answerView.text = ""
        this.tegakiView.clearCanvas()

        this.rewardAnswerButtonHolder.onSetQuestion()
        super.afterSetQuestion(question)
    }

    // ##################################################################################### action

    fun clear() {
        // Used by the clear button and after a wrong fill, so each of those plays the clear sound.
        resetButtonViews()
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
    }

    override fun descriptionImage(): Bitmap? {
        val mgr = QuizDisplayUtils.instance
        // A missing or undecodable image yields no share bitmap at all.
        val img = mgr.decodeNamedBitmap(challengeActivity, question?.imagePath ?: "") ?: return null

        val base = mgr.baseRect
        val b = Bitmap.createBitmap(base.width(), base.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        canvas.drawColor(Color.BLACK)
        // Scales the image to the full base width and keeps its aspect ratio; e.g. base width 720
        // and a 400x300 image give 720*300/400 = 540.
        val h = base.width() * img.height / img.width
        // Centred on the middle of the base rect; its top edge is passed on as the limit for the
        // share text.
        val r = mgr.centeredRect(base.width() / 2, base.height() / 2, base.width(), h) // imgRect

        canvas.drawBitmap(img,
                Rect(0, 0, img.width, img.height),
                r, null)
        drawShareTextInRect(canvas, base, Color.WHITE, r.top)
        // The decoded source is recycled once it is drawn; only the new composite bitmap is
        // returned.
        img.recycle()
        return b
    }
}
