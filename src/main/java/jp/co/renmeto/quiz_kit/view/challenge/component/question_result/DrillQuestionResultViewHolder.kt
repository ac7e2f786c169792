/*
 * Shows the per-question correct/incorrect panel for drill challenges. init puts the effect view
 * at the top of the main layout and, if the content generator has an answer view, adds an answer
 * view holder and an optional drag handle below it. setQuestion cancels pending callbacks, hides
 * everything and undoes any drag resizing. show makes the panel visible and then either enables
 * the next button or schedules next() on the main-thread handler. next() removes the listener,
 * hides the panel and notifies the superclass listener. Drag state is filled in by a callback
 * posted after layout, so a reset before that callback runs does nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import ja.DeepLinkConfig

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.TextImageAnswerViewHolder

import compat.ColorResolver

/**
 * ドリル型チャレンジ用正誤表示ビューホールダー
 *
 * @property contentGenerator 正誤表示用コンテンツ生成クラス
 * @param challengeActivity チャレンジ画面の ChallengeActivity
 * @param layoutID 正誤表示用界・ビューホールダ xml ファイルのレイアウト ID
 * @param questionResultEffectViewHolder 正解・不正解エフェクト用ビューホールダー
 * @property autoNextDelay 自動次判定の遅延時間 (ミリ秒単位)。
 * 100 ミリ秒未満の場合は自動次判定なし
 * @property answerMaruDelay 正解時に上乗せされる自動次遅延時間（ミリ秒単位）
 *      （autoNextDelay が 100 ミリ秒以上の場合のみ有効）
 * @property isParentViewUserInteractionEnabled 正誤表示中に親ビューのユーザー操作を
 * 有効にする場合、true
 * @property isAnswerViewWithDragHandleBarEnabled 回答表示エリア表示領域を調整可能にする場合、true
 */
open class DrillQuestionResultViewHolder(
    challengeActivity: ChallengeActivity,
    layoutID: Int,
    private val contentGenerator: QuestionResultContentGenerator,
    private val questionResultEffectViewHolder: QuestionResultEffectViewHolder,
    private val autoNextDelay: Int,
    private val answerMaruDelay: Int,
    private val isParentViewUserInteractionEnabled: Boolean = DeepLinkConfig.getInstance().questionResultEnableParentViewUserInteraction,
    private val isAnswerViewWithDragHandleBarEnabled: Boolean = DeepLinkConfig.getInstance().answerViewWithDragHandleBarEnabled
) : QuestionResultViewHolder(challengeActivity, layoutID) {

    /** ドリル型用回答コンポーネントビューホールダー */
    private var answerViewHolder: AnswerViewHolder? = null
    /**
     * Auto-next callbacks are posted here; setQuestion clears them all, so a delayed next() from
     * the previous question cannot fire after a new question is set.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dragHandleView: View? = null

    // ドラッグハンドルによる高さ調整用の状態
    private var initialAnswerViewHeight: Int = 0
    /**
     * Raw screen Y of the last handled touch event; each MOVE updates it, so deltas are
     * incremental rather than measured from the original press.
     */
    private var initialY: Float = 0f
    /**
     * Both bounds stay 0 until the posted layout callback in setupDragHandleBar derives them from
     * the parent height.
     */
    private var minAnswerViewHeight = 0
    private var maxAnswerViewHeight = 0
    /**
     * Set to 30% of qk_button_size in setupDragHandleBar and subtracted from the initial answer
     * panel height.
     */
    private var dragHandleHeight = 0

    // ドラッグ操作で一緒に移動する「次へ」ボタンとその初期 topMargin
    private var repositionedNextButton: View? = null
    /**
     * Recorded once the global layout listener has placed the button above the handle;
     * resetDragHandlePosition restores it.
     */
    private var initialNextButtonTopMargin: Int = 0

    /**
     * Captured before any drag so resetDragHandlePosition can undo the margin shifts made by
     * handlePan.
     */
    private var initialDragHandleTopMargin: Int = 0

    companion object {
        /**
         * Returns true for every event, so in auto-next mode touches on the result view never
         * reach the views beneath it.
         */
        private fun consumeTouch(v: View, event: MotionEvent): Boolean = true
    }

    /**
     * コンストラクタ ドリル型チャレンジ用正誤表示ビューホールダー
     *
     * @param challengeActivity チャレンジ画面の ChallengeActivity
     * @param questionResultContentGenerator 正誤表示用コンテンツ生成クラス
     * @param questionResultEffectViewHolder 正解・不正解エフェクト用ビューホールダー
     * @return ドリル型チャレンジ用正誤表示ビューホールダー
     */
    constructor(
        challengeActivity: ChallengeActivity,
        questionResultContentGenerator: QuestionResultContentGenerator,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ) : this(
        challengeActivity,
        R.layout.qk_challenge_drill_question_result,
        questionResultContentGenerator,
        questionResultEffectViewHolder,
        if (questionResultContentGenerator.hasAnswerView) 0 else 800, 0
    ) {
    }

    /**
     * コンストラクタ ドリル型チャレンジ用正誤表示ビューホールダー
     *
     * @param challengeActivity チャレンジ画面の ChallengeActivity
     * @param questionResultContentGenerator 正誤表示用コンテンツ生成クラス
     * @param questionResultEffectViewHolder 正解・不正解エフェクト用ビューホールダー
     * @param autoNextDelay 自動次判定の遅延時間 (ミリ秒単位)。
     * 100 ミリ秒未満の場合は自動次判定なし
     * @param answerMaruDelay 正解時に上乗せされる自動次遅延時間（ミリ秒単位）
     *      （autoNextDelay が 100 ミリ秒以上の場合のみ有効）
     * @return ドリル型チャレンジ用正誤表示ビューホールダー
     */
    constructor(
        challengeActivity: ChallengeActivity,
        questionResultContentGenerator: QuestionResultContentGenerator,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder,
        autoNextDelay: Int, answerMaruDelay: Int
    ) : this(
        challengeActivity, R.layout.qk_challenge_drill_question_result,
        questionResultContentGenerator, questionResultEffectViewHolder,
        autoNextDelay, answerMaruDelay
    ) {
    }

    /**
     * Init blocks run as part of the primary constructor, so every secondary constructor reaches
     * this with all properties already assigned.
     */
    init {
        view?.also { parentView ->
            // 効果バーの追加
            val mainView = parentView
                .findViewById<LinearLayout>(R.id.qk_challenge_question_result_main)!!
            // A height of 0 with weight 1 lets the effect view take the remaining vertical space;
            // the drag setup later replaces this with a fixed height.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f
            )
            // Index 0 places the effect view above every existing child of the main layout.
            mainView.addView(questionResultEffectViewHolder.view, 0, params)

            // 回答コンポーネントのビューホールダーを生成
            if (contentGenerator.hasAnswerView) {
                // The drag bar setup reads answerViewHolder, so the holder must be created first.
                answerViewHolder = createAnswerViewHolder(challengeActivity, mainView)

                if (isAnswerViewWithDragHandleBarEnabled) {
                    setupDragHandleBar(parentView, mainView)
                }
            }

            // 「次へ」ボタン押下の受付
            questionResultEffectViewHolder.setIsManualNext(!isAutoNext())
            // With the three-argument constructor, a generator without an answer view gets 800 ms
            // (auto-next), while one with an answer view gets 0 (manual next button).
            if (isAutoNext()) {
                parentView.setOnTouchListener(Companion::consumeTouch)
                parentView.setBackgroundColor(
                    ColorResolver.getColor(
                        challengeActivity,
                        R.color.qk_challenge_question_result_auto_blackout_background
                    )
                )
            }
        }
    }

    // 自動次制御時、true
    private fun isAutoNext(): Boolean = autoNextDelay >= 100

    /**
     * ドラッグハンドルによる回答表示領域の高さ調整がされていた場合、
     * レイアウトを初期状態に戻す。
     */
    private fun resetDragHandlePosition() {
        // An initial height of 0 means the posted layout callback has not measured a positive
        // parent height, so there is nothing to restore.
        if (!isAnswerViewWithDragHandleBarEnabled ||
            initialAnswerViewHeight == 0
        ) {
            return
        }

        val holder = answerViewHolder ?: return
        val answerMainView = holder.view ?: return

        // If the cast fails, the method returns before resetting the handle and the button.
        val mainParams =
            answerMainView.layoutParams as? LinearLayout.LayoutParams ?: return
        mainParams.height = initialAnswerViewHeight
        answerMainView.layoutParams = mainParams

        // return@let leaves only this block, so the button reset below still runs.
        dragHandleView?.let { handle ->
            val handleParams =
                handle.layoutParams as? LinearLayout.LayoutParams ?: return@let
            handleParams.topMargin = initialDragHandleTopMargin
            handle.layoutParams = handleParams
        }

        repositionedNextButton?.let { button ->
            val buttonParams =
                button.layoutParams as? FrameLayout.LayoutParams ?: return@let
            buttonParams.topMargin = initialNextButtonTopMargin
            button.layoutParams = buttonParams
        }
    }

    // ドラッグ操作によるパン処理
    private fun handlePan(event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed when the handle or answer view is missing.
        val handle = dragHandleView ?: return false
        val holder = answerViewHolder ?: return false
        val answerMainView = holder.view ?: return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // DOWN must return true, or the handle would not receive the MOVE events that
                // follow.
                initialY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY: Float = event.rawY - initialY
                // Dragging up gives a negative deltaY, so subtracting it makes the panel taller.
                val currentHeight = (answerMainView.layoutParams
                        as LinearLayout.LayoutParams).height

                // 上にドラッグ（deltaY < 0）したら高さを増やし、下にドラッグしたら縮める
                val newHeight = (currentHeight - deltaY.toInt())
                    .coerceIn(minAnswerViewHeight, maxAnswerViewHeight)

                // This is the change actually applied after clamping. Example: current height 600,
                // max 640, drag up 60 gives 660, clamped to 640, so appliedDelta is -40 and the
                // handle and button shift by -40, not -60.
                val appliedDelta = currentHeight - newHeight

                // 回答パネルの高さを更新
                val mainParams =
                    answerMainView.layoutParams as LinearLayout.LayoutParams
                mainParams.height = newHeight
                answerMainView.layoutParams = mainParams

                // ドラッグハンドルも同量だけ移動
                val handleParams =
                    handle.layoutParams as LinearLayout.LayoutParams
                // A negative delta lowers the top margin, so the handle moves up by exactly the
                // height the panel gained.
                handleParams.topMargin += appliedDelta
                handle.layoutParams = handleParams

                // 「次へ」ボタンも同量だけ移動
                repositionedNextButton?.let { button ->
                    (button.layoutParams as? FrameLayout.LayoutParams)
                        ?.let { buttonParams ->
                            buttonParams.topMargin += appliedDelta
                            button.layoutParams = buttonParams
                        }
                }

                // Resetting the reference point makes the next MOVE measure only its own movement.
                initialY = event.rawY
                return true
            }

            // Consuming the end of the gesture keeps it from reaching the views below.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> return true
        }
        // Other actions are not consumed.
        return false
    }

    // 「次へ」ボタン押下時の受付
    private fun setOnNextClickedListener(enabled: Boolean) {
        // Passing null when disabled removes the click handler, so a second tap cannot call next()
        // again while it is finishing.
        if (!isAutoNext() && questionResultEffectViewHolder.nextButton != null) {
            val listener = if (enabled) {
                View.OnClickListener { next() }
            } else null
            questionResultEffectViewHolder.nextButton?.setOnClickListener(listener)
        }
    }

    // ドラッグハンドルバー実装とパン処理
    private fun setupDragHandleBar(parentView: View, answerMainView: LinearLayout) {
        // This needs answerViewHolder to be set already, which init does before calling here.
        val holder = answerViewHolder ?: return
        val answerView = holder.view ?: return

        val inflater = LayoutInflater.from(challengeActivity)
        // The view is inflated unattached and then added below at an explicit index with its own
        // params.
        val handleView = inflater.inflate(
            R.layout.qk_drag_handle, answerMainView, false
        )
        dragHandleView = handleView

        // ハンドルバーの高さをボタンサイズ基準で計算
        val iconPadding = challengeActivity.resources
            .getDimensionPixelSize(R.dimen.qk_button_size).toFloat()
        // Example: with a 100 px button size, the handle is 30 px tall and its bar is 100 × 6 px.
        dragHandleHeight = (iconPadding * 0.3f).toInt()
        val dragHandleBarWidth = (iconPadding * 1.0f).toInt()
        val dragHandleBarHeight = (dragHandleHeight * 0.2f).toInt()

        val answerParams = answerView.layoutParams as? LinearLayout.LayoutParams
        // The answer view's horizontal margins are copied so the handle lines up with the panel.
        val leftMargin = answerParams?.leftMargin ?: 0
        val rightMargin = answerParams?.rightMargin ?: 0

        val handleParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dragHandleHeight
        ).apply {
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
        }

        val barView = handleView.findViewById<View>(R.id.qk_challenge_answer_drag_handle_bar)!!
        val barParams = FrameLayout.LayoutParams(dragHandleBarWidth, dragHandleBarHeight).apply {
            gravity = Gravity.CENTER
        }
        barView.layoutParams = barParams

        // answerMainView 内で answerView と同じ位置に追加
        val answerIndex = answerMainView.indexOfChild(answerView)
        // Inserting at the answer view's index puts the handle directly above it and pushes the
        // answer view down one slot.
        answerMainView.addView(handleView, answerIndex, handleParams)

        val nextButton = questionResultEffectViewHolder.nextButton
        if (nextButton != null) {
            // This button is kept so handlePan and resetDragHandlePosition can move it together
            // with the handle.
            repositionedNextButton = nextButton
        }

        // レイアウト完了後に高さとしきい値を設定
        parentView.post {
            val parentHeight = parentView.height
            if (parentHeight > 0) {
                // Example: parent height 1000 and handle height 30 give an effect height of 500,
                // an initial answer height of 470, a maximum of 800 and a minimum of 0.
                val h2 = (parentHeight * 0.5f).toInt()
                initialAnswerViewHeight = h2 - dragHandleHeight
                val effectView = questionResultEffectViewHolder.view
                (effectView.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                    params.weight = 0.0f
                    params.height = h2
                    effectView.layoutParams = params
                }
                answerParams?.let { params ->
                    params.weight = 0.0f
                    params.height = initialAnswerViewHeight
                    // Clearing the answer view's top margin makes it follow the handle directly.
                    params.topMargin = 0
                    answerView.layoutParams = params
                }

                maxAnswerViewHeight = (parentHeight * 0.8f).toInt()
                // Multiplying by 0 always gives 0, so the panel can be dragged down to no height.
                minAnswerViewHeight = (initialAnswerViewHeight * 0.0f).toInt()
                initialDragHandleTopMargin =
                    (handleView.layoutParams as? LinearLayout.LayoutParams)?.topMargin ?: 0

                // 「次へ」ボタンを現在の親から取り外して
                // parentView に再配置する
                repositionedNextButton?.let { button ->
                    (button.parent as? ViewGroup)?.removeView(button)

                    // A view can have only one parent, so the button is detached before being
                    // added to parentView with FrameLayout params.
                    val buttonSize = challengeActivity.resources
                        .getDimensionPixelSize(R.dimen.qk_button_size)

                    // The button is square at the button size, pinned top-end, with the answer
                    // view's right margin; its top margin is set once the handle has been laid
                    // out.
                    val newParams = FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
                        gravity = Gravity.TOP or Gravity.END
                        this.rightMargin = rightMargin
                    }
                    (parentView as? ViewGroup)?.addView(button, newParams)
                    // The listener removes itself after the first layout pass in which the handle
                    // is shown, so the button is positioned once.
                    parentView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The handle is laid out only once it shows, with the first answer.
                            if (!handleView.isShown) return
                            parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The margin is the handle's top offset in parentView minus one
                            // button height, so the button sits directly above the handle.
                            val handleRect = Rect()
                            (parentView as? ViewGroup)
                                ?.offsetDescendantRectToMyCoords(handleView, handleRect)
                            // Example: a handle top of 530 px with a 100 px button gives a top
                            // margin of 430.
                            newParams.topMargin = handleRect.top - buttonSize
                            button.layoutParams = newParams
                            // This margin is saved so later drags can be undone by
                            // resetDragHandlePosition.
                            initialNextButtonTopMargin = newParams.topMargin
                        }
                    })
                }
            }
        }

        // Every touch on the handle goes to handlePan, which resizes the panel and moves the
        // handle and button.
        handleView.setOnTouchListener { _, event -> handlePan(event) }
    }

    // 正解・不正解エフェクトの表示
    private fun showEffectView(quizChallenge: Challenge, userAnswer: UserAnswer) {
        // The effect content is set before the views are made visible.
        questionResultEffectViewHolder.showEffect(quizChallenge, userAnswer)
        questionResultEffectViewHolder.view.visibility = View.VISIBLE
        answerViewHolder?.view?.visibility = View.VISIBLE
    }

    /**
     * 回答コンポーネントのビューホールダーを生成して返す。（デフォルト実装）
     *
     * サブクラスでオーバライドして回答コンポーネントのビューホールダーをカスタマイズ
     * する際に利用可能。
     *
     * @param context コンテキスト
     * @param parent 親ビューグループ
     */
    protected open fun createAnswerViewHolder(
        context: Context, parent: ViewGroup
    ): AnswerViewHolder {
        // Because a root is passed, inflate attaches the layout to the parent and returns the
        // parent itself, so the holder is built over the parent group.
        val layout = R.layout.qk_challenge_answer
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(layout, parent)
        val holder = TextImageAnswerViewHolder(
            view as ViewGroup, R.id.qk_challenge_answer, R.id.qk_challenge_answer_text,
            R.id.qk_challenge_answer_web, R.id.qk_challenge_answer_image, contentGenerator
        )
        holder.textQuota = 0.5f
        return holder
    }

    /**
     * Gives subclasses access to the private generator, for example when overriding
     * createAnswerViewHolder.
     */
    protected fun getContentGenerator(): QuestionResultContentGenerator {
        return contentGenerator
    }

    // 正解・不正解エフェクトの非表示
    protected fun hideEffectView() {
        // INVISIBLE keeps the views' space in the layout, so hiding them does not shift the
        // layout.
        questionResultEffectViewHolder.view.visibility = View.INVISIBLE
        answerViewHolder?.view?.visibility = View.INVISIBLE
    }

    /**
     * 次の問題を要求する
     */
    override fun next() {
        // The listener is removed first so repeated taps cannot re-enter. The answer holder is
        // told the question is over before the panel is hidden and the finish is reported.
        setOnNextClickedListener(false)
        answerViewHolder?.onOutQuestion()
        hideEffectView()
        notifyOnQuestionResultViewHolderDidFinish()
    }

    /**
     * 問題を設定し、正誤表示を非表示にしてレイアウトを初期状態に戻す。
     *
     * @param challenge 問題とクライアントアプリが保持するチャレンジクラス
     * @param question 問題
     */
    override fun setQuestion(challenge: Challenge, question: Question?) {
        // Passing null removes every pending callback, including a scheduled auto-next.
        handler.removeCallbacksAndMessages(null)
        hideEffectView()
        view?.visibility = View.INVISIBLE
        // The handle is GONE rather than INVISIBLE, so isShown stays false and the global layout
        // listener keeps waiting.
        dragHandleView?.visibility = View.GONE
        questionResultEffectViewHolder.onSetQuestion(challengeActivity, challenge, question)
        // The drag reset comes last, after the views are hidden, so the restored layout is not
        // seen mid-change.
        resetDragHandlePosition()
    }

    /**
     * ユーザーの回答に応じて表示する内容を設定する
     *
     * @param challenge 問題とクライアントアプリが保持するチャレンジクラス
     * @param userAnswer ユーザーの回答
     */
    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        showEffectView(challenge, userAnswer)
        answerViewHolder?.setUserAnswer(challenge, userAnswer)
        view?.visibility = View.VISIBLE
        // When parent interaction is disabled the view is clickable, so taps stop here; otherwise
        // they can reach the views beneath.
        view?.isClickable = !isParentViewUserInteractionEnabled
        dragHandleView?.visibility = View.VISIBLE
        if (isAutoNext()) {
            // This throws if the answer has no answerKind.
            showOnAutoNext(challenge, userAnswer.answerKind!!)
        } else {
            setOnNextClickedListener(true)
        }
    }

    /**
     * チャレンジ完了時の正誤表示を設定する。
     *
     * @param challenge 問題とクライアントアプリが保持するチャレンジクラス
     */
    override fun showChallengeResult(challenge: Challenge) {
        // Reusing setQuestion cancels pending auto-next callbacks and resets the drag layout
        // before the challenge result is reported.
        setQuestion(challenge, null)
        notifyOnQuestionResultViewHolderWillFinishShowChallengeResult()
        view?.visibility = View.VISIBLE
        hideEffectView()
        notifyOnQuestionResultViewHolderDidFinishShowChallengeResult()
    }

    override fun showOnAutoNext(challenge: Challenge, answer: AnswerKind) {
        // Example: autoNextDelay 800 and answerMaruDelay 300 give 1100 ms for a MARU answer and
        // 800 ms otherwise.
        val delay = autoNextDelay + if (answer == AnswerKind.MARU) answerMaruDelay else 0
        // If the activity is finishing when the delay ends, next() is skipped.
        handler.postDelayed({ if (!challengeActivity.isFinishing) next() }, delay.toLong())
    }
}
