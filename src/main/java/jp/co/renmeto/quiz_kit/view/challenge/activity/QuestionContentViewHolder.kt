/*
 * Inflates a question layout into the challenge activity and holds the description view, share
 * button and input view that show one question, passing challenge events (start, result, finish,
 * leaving a question) on to them. setQuestionWithChallenge takes the challenge's current question,
 * runs the before and after hooks around updating the child views, then starts the question on the
 * activity. outQuestion later posts a runnable to the main thread that asks the challenge resolver
 * for the next question, or shows the challenge result when none is left. Subclasses override the
 * hooks and flags, and may enable a rendered image that shareQuestion attaches to the shared
 * message.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import java.util.Locale

import browser.BrowserLauncher
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionIndexView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.UserIOView

/**
 * 表示する問題の情報を担う
 */
abstract class QuestionContentViewHolder constructor(
    val challengeActivity: ChallengeActivity,
    questionContentViewResourceID: Int,
    questionDescriptionViewResourceID: Int,
    candidateQuestionDescriptionView: QuestionDescriptionView?,
    shareButtonResourceID: Int
) {

    /**
     * Passes null for the candidate view, so the description view is looked up by ID inside the
     * inflated layout, or is null when that ID is 0.
     */
    constructor(
        challengeActivity: ChallengeActivity,
        questionContentViewResourceID: Int,
        questionDescriptionViewResourceID: Int,
        shareButtonResourceID: Int
    ) : this(
        challengeActivity,
        questionContentViewResourceID,
        questionDescriptionViewResourceID,
        null,
        shareButtonResourceID
    )

    /**
     * Passes 0 as the description resource ID, so the init block uses the supplied view instead of
     * searching the layout.
     */
    constructor(
        challengeActivity: ChallengeActivity,
        questionContentViewResourceID: Int,
        questionDescriptionView: QuestionDescriptionView?,
        shareButtonResourceID: Int
    ) : this(
        challengeActivity,
        questionContentViewResourceID,
        0,
        questionDescriptionView,
        shareButtonResourceID
    )

    fun berforeRelease() {}

    /**
     * Root of the inflated layout; it is inflated with attachToRoot false, so adding it to a
     * parent is left to the caller.
     */
    val view: ViewGroup
    val questionDescriptionView: QuestionDescriptionView?

    var question: Question? = null
        /**
         * Set only by setQuestionWithChallenge, and null when the challenge's current question is
         * not a Question.
         */
        private set
    val shareButton: ImageButton?
    protected val handler: Handler = Handler(Looper.getMainLooper())
    val challenge: Challenge

    var userIOView: UserIOView? = null
        protected set

    open val questionIndexView: QuestionIndexViewInterface = NullQuestionIndexView
    protected var showTegakiNoteButton: ImageButton? = null

    /**
     * The setter mirrors the value onto the description view when there is one.
     */
    open var isShowHint: Boolean = false
        set(value) {
            field = value
            questionDescriptionView?.isShowHint = value
        }

    open val hasHintFunction = false

    /**
     * The setter mirrors the value onto the description view; setQuestionWithChallenge resets it
     * to false for every new question.
     */
    open var isShowAnswer: Boolean = false
        set(value) {
            field = value
            questionDescriptionView?.isShowAnswer = value
        }

    /**
     * Read from the resolver on each access rather than cached, and may be null.
     */
    protected val challengeService: ChallengeService?
        get() = challengeActivity.challengeResolver.challengeService


    init {
        this.challenge = challengeActivity.challengeResolver.challenge

        val inflater = LayoutInflater.from(challengeActivity)
        this.view = inflater.inflate(
            questionContentViewResourceID,
            challengeActivity.view,
            false
        ) as ViewGroup

        // A nonzero resource ID wins and is searched in the inflated layout; otherwise a supplied
        // view is used and given the fixed ID qk_challenge_question_description; otherwise there
        // is no description view.
        if (questionDescriptionViewResourceID != 0) {
            this.questionDescriptionView =
                view.findViewById<QuestionDescriptionView>(questionDescriptionViewResourceID)
        } else if (candidateQuestionDescriptionView != null) {
            candidateQuestionDescriptionView.setId(R.id.qk_challenge_question_description)
            this.questionDescriptionView = candidateQuestionDescriptionView
        } else {
            this.questionDescriptionView = null
        }


        // A nonzero ID that is not found in the layout also leaves shareButton null.
        if (0 != shareButtonResourceID) {
            shareButton = this.view.findViewById<ImageButton>(shareButtonResourceID)
            if (shareButton != null) {
                // The button is disabled while the share call runs and enabled again as soon as
                // that call returns.
                shareButton.setOnClickListener({ view ->
                    if (view != null) {
                        view.setEnabled(false)
                    }
                    this@QuestionContentViewHolder.shareQuestion(ShareType.Others)
                    if (view != null) {
                        view.setEnabled(true)
                    }
                })

                // When the qk_safe_mode boolean resource is true, the button is hidden but still
                // takes its layout space, because it is set to INVISIBLE rather than GONE.
                if (this.challengeActivity.resources.getBoolean(R.bool.qk_safe_mode)) {
                    shareButton.visibility = View.INVISIBLE
                }
            }
        } else {
            shareButton = null
        }

    }

    protected open fun beforeSetQuestion(question: Question) {

    }

    protected open fun afterSetQuestion(question: Question) {

    }

    /**
     * When true, setQuestionWithChallenge calls startQuestion directly at its end; when false, the
     * question is not started there, and notifyStartQuestion can post the start instead.
     */
    protected open val isCallNotifyStartQuestionAfterSetQuestion: Boolean
        get() = true

    protected open fun notifyReadyForQuestion() {
        this.handler.post(NotifyReadyForQuestionRunnable)
    }

    /**
     * Advances the resolver first and then reads its question: a non-null question is handed to
     * activity.setQuestion, and null ends the run with the result screen.
     */
    val NotifyReadyForQuestionRunnable = Runnable{
            val activity = this@QuestionContentViewHolder.challengeActivity

            activity.challengeResolver.setNextQuestion()
            val nextQuestion = activity.challengeResolver.question
            if (nextQuestion != null) {
                activity.setQuestion(nextQuestion)
            } else {
                activity.showChallengeResult()
            }
    }

    private val NotifayStartQuestion = Runnable{
        this@QuestionContentViewHolder.challengeActivity.startQuestion()
    }

    /**
     * Posts rather than calls directly, so startQuestion runs on the main thread after the current
     * work finishes.
     */
    protected fun notifyStartQuestion() {
        this.handler.post(NotifayStartQuestion)
    }

    open fun onStartQuestion() {
    }

    fun onChallengeFinish(challenge: Challenge) {
        questionDescriptionView?.onChallengeFinish(challenge)
    }

    open fun onChallengeStart(challenge: Challenge) {
        questionDescriptionView?.onChallengeStart(challenge)
        userIOView?.onChallengeStart(challenge)
    }

    open fun onShowQuestionResult(challenge: Challenge, userAnswer: UserAnswer) {
        questionDescriptionView?.onShowQuestionResult()
        // setQuestionWithChallenge makes this button visible again for the next question.
        showTegakiNoteButton?.visibility = View.GONE
    }

    open fun outQuestion() {
        questionDescriptionView?.onOutQuestion()
        // The move to the next question is posted, so it happens after the description view has
        // handled leaving this one.
        notifyReadyForQuestion()
    }

    /**
     * The question is stored before the hook and the child views run, so they can read it. For
     * example, an IQuestion that is not a Question leaves question null and skips both hooks, but
     * the child views are still updated and the question is still started.
     */
    open fun setQuestionWithChallenge(challenge: Challenge) {
        val currentQuestion: IQuestion? = challenge.currentQuestion
        val newQuestion = currentQuestion as? Question
        this.question = newQuestion
        if (newQuestion != null) {
            beforeSetQuestion(newQuestion)
        }
        isShowAnswer = false
        userIOView?.setQuestionWithChallenge(challenge)
        questionDescriptionView?.setQuestionWithChallenge(challenge)
        val settledQuestion = this.question
        if (settledQuestion != null) {
            afterSetQuestion(settledQuestion)
        }
        showTegakiNoteButton?.visibility = View.VISIBLE
        if (isCallNotifyStartQuestionAfterSetQuestion) {
            challengeActivity.startQuestion()
        }
        view.invalidate()
    }

    /**
     * Does nothing when no question is set. The image is null unless a subclass returns true from
     * hasDescriptionImage.
     */
    open fun shareQuestion(shareType: ShareType) {
        val curentQuestion = this.question
        if (curentQuestion != null) {
            BrowserLauncher.share(
                this.challengeActivity,
                shareType,
                challengeActivity.getString(R.string.qk_message_share_title),
                buildMessageWithShareQuestion(curentQuestion),
                descriptionImage()
            )
        }
    }

    open fun createShareDescription(): String {
        return ""
    }

    /**
     * A blank subclass description falls back to the default ask-for-the-answer string. The result
     * is "<text> (<share title> <category>)", wrapped by getShareAppMessage; with only %s
     * placeholders, the locale does not change the output.
     */
    private fun buildMessageWithShareQuestion(question: Question): String {
        var result = this.createShareDescription()
        if (result.isBlank()) {
            result =
                challengeActivity.resources.getString(R.string.qk_tell_me_the_answer_of_the_question)
        }
        return AppServices.getApplicationInformation().getShareAppMessage(
            challengeActivity,
            String.format(
                Locale.JAPAN,
                "%s (%s %s)",
                result,
                AppServices.getApplicationInformation().getShareTitle(challengeActivity),
                question.buildQuestionCategoryString()
            )
        )
    }

    open fun hasDescriptionImage(): Boolean {
        return false
    }

    /**
     * The bitmap has the size of QuizDisplayUtils.baseRect. Any background is stretched over that
     * whole rect, the description content is drawn over it, and the share text is drawn last so it
     * stays on top.
     */
    open fun descriptionImage(): Bitmap? {
        if (!this.hasDescriptionImage()) {
            return null
        }

        val descriptionView = this.questionDescriptionView ?: return null

        val displayUtils = QuizDisplayUtils

        val baseRect = displayUtils.baseRect

        val bitmap =
            Bitmap.createBitmap(baseRect.width(), baseRect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        if (0 != descriptionView.backgroundDrawableResourceIDForDrawImage) {
            val backgroundImage = displayUtils.decodeResourceBitmap(
                challengeActivity,
                descriptionView.backgroundDrawableResourceIDForDrawImage
            )

            if (backgroundImage != null) {
                val src = Rect(0, 0, backgroundImage.width, backgroundImage.height)

                canvas.drawBitmap(backgroundImage, src, baseRect, null)
                descriptionView.drawContent(canvas)
                // The decoded background is freed right after drawing; its pixels are already
                // copied into the returned bitmap.
                backgroundImage.recycle()
            }
        } else {
            descriptionView.drawContent(canvas)
        }

        this.drawShareTextInRect(canvas, baseRect)

        return bitmap
    }


    /**
     * With the default renderHeight of 56, space is 28. The app name row is given top offset 4 (28
     * - 24), the category row 28, and the message row height - 40 (height - 28 - 12). Each row is
     * 24 high and fits the 20px text.
     */
    fun drawShareTextInRect(
        canvas: Canvas, rect: Rect,
        color: Int = Color.BLACK,
        renderHeight:Int = 56
    ) {
        // Without a question there is no category to draw, so nothing at all is drawn.
        val question = this.question ?: return

        //レイアウト情報
        val paint = Paint()
        paint.textSize = 20.0f
        paint.setColor(color)
        paint.setTypeface(Typeface.DEFAULT_BOLD)
        paint.setAntiAlias(true)

        val quizDisplayUtils = QuizDisplayUtils
        val appName = AppServices.getApplicationInformation().getShareTitle(challengeActivity)
        val textHeight = 24
        val space = renderHeight / 2

        quizDisplayUtils.drawText(
            canvas, appName,
            quizDisplayUtils.createRect(0, space - textHeight, rect.width(), textHeight), paint
        )


        quizDisplayUtils.drawText(
            canvas, question.buildQuestionCategoryString(),
            quizDisplayUtils.createRect(0, space, rect.width(), textHeight), paint
        )

        val message = challengeActivity.getString(R.string.qk_tell_me_the_answer_of_the_question)
        quizDisplayUtils.drawText(
            canvas, message,
            quizDisplayUtils.createRect(0, rect.height() - space - textHeight / 2, rect.width(), textHeight), paint
        )

    }

}
