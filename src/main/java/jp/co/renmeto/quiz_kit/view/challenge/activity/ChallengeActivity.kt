/*
 * Runs one quiz challenge screen and leaves the specific challenge types to subclasses. A subclass
 * builds the Challenge from the launching intent, and the challenge's category supplies a builder
 * that creates the view holders, timer, music player and dialogs in onCreate. The first layout
 * pass calls startChallenge, which shows the ready view; when that view finishes, the current
 * question is set. Answers arrive through receiveUserAnswers, showQuestionResult or a timer
 * timeout, and result view holder callbacks then move on to the result screen or the next
 * challenge. State is shared through activityState and the shared questionTimerUseCase and
 * runnableLifecycleUseCase instances.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import router.ActivityRouter
import ja.DeepLinkConfig
import ja.FeatureToggles
import java.io.IOException
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.InterstitialAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.InterstitialAdUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuestionTimerUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuestionTimerUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.RunnableLifecycleUseCase
import jp.co.renmeto.quiz_kit.model.usecase.RunnableLifecycleUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.BitmapManager
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeActivityNavigationBarManager
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeDialogPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeDialogPresenterImpl
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeReadyViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeViewHolderFactory
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeViewHolderFactoryImpl
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity

/**
 * チャレンジの抽象クラスです。
 *
 * Live インタフェースで、生成される object
 * [ChallengeActivityBuilderInterface] が多数の
 * object を生成して、こちらのメソッドを呼んだり、その中でイベントを受け取ったりと、
 * 複雑な処理を行っています。
 */
abstract class ChallengeActivity : QuizBaseActivity(),
    QuestionTimerInterface.QuestionTimerDelegateInterface,
    QuestionResultViewHolder.QuestionResultViewDelegateInterface,
    ChallengeReadyViewHolder.Delegate {

    /**
     * Used as the tracked page name for every answer recorded in receiveUserAnswers and
     * showQuestionResult.
     */
    override val pageName: String
        get() = "challenges"

    /**
     * チャレンジ画面の base layout
     */
    override val layoutResID: Int
        get() = R.layout.qk_challenge

    /**
     * activity のビューです。
     */
    lateinit var view: ViewGroup

    /**
     * navigation bar 管理者
     */
    lateinit var navigationBarManager: ChallengeActivityNavigationBarManager

    /**
     * チャレンジの状態
     */
    lateinit var challengeResolver: ChallengeResolverUseCase

    /**
     * チャレンジの builder
     */
    lateinit var builder: ChallengeActivityBuilderInterface

    /**
     * ダイアログ関連の管理者
     */
    lateinit var dialogPresenter: ChallengeDialogPresenter

    /**
     * 音楽プレイヤー
     */
    lateinit var challengeMusicPlayer: ChallengeMusicPlayer

    /**
     * 音楽を流すか否か
     */
    override val isPlayMusic: Boolean = false

    /**
     * ビューと情報を合成して表示すか否か
     */
    var shouldShowComposedChallengeScreen = false

    /**
     * 広告 use case
     */
    val bannerAdUseCase: BannerAdUseCase = BannerAdUseCaseImpl(this)
    /**
     * インタースティシャル広告 use case
     */
    val interstitialAdUseCase: InterstitialAdUseCase = InterstitialAdUseCaseImpl(this)

    /**
     * Read once when the activity is constructed; only isComposedChallengeScreenEnabled is
     * consulted, in onCreate.
     */
    private val features: FeatureToggles = DeepLinkConfig.featureToggles()

    /**
     * すべてのビューを作る factory
     */
    lateinit var viewHolderFactory: ChallengeViewHolderFactory

    /**
     * ランナブル use case
     */
    val runnableLifecycleUseCase: RunnableLifecycleUseCase = RunnableLifecycleUseCaseImpl.shared

    /**
     * 問題タイマー use case
     */
    private val questionTimerUseCase: QuestionTimerUseCase = QuestionTimerUseCaseImpl.shared

    /**
     * アクティビティ状態
     */
    val activityState: ChallengeActivityState = ChallengeActivityStateImpl(this)

    /**
     * Kept false; startChallenge sends its own page-tracking call, which carries the challenge ID.
     */
    override val autoTrackingFirstOnResume: Boolean = false

    abstract fun buildChallengeTitleView(): View?

    protected abstract fun createChallengeFromIntent(intent: Intent): Challenge

    abstract fun createChallengeReadyViewHolder(): ChallengeReadyViewHolder

    /**
     * The activity always reports a banner, but startChallenge disables the ad view when
     * builder.hasBanner() is false, and the delayed result-screen step turns it back on.
     */
    override fun hasBanner(): Boolean = true

    /**
     * Reads challengeResolver, so it is only usable once setObjectsOnCreate has assigned it.
     */
    override val screenNameParam: String
        get() = challengeResolver.challenge.challengeID

    /**
     * True for isDaimon categories or on the challenge's last question; startQuestion then asks
     * interstitialAdUseCase to load an ad. Subclasses may override it.
     */
    open val shouldLoadNextOrRetryAdOnStartQuestion: Boolean
        get() = challengeResolver.challenge.quizCategory.isDaimon || challengeResolver.challenge.isLastQuestion

    /********************************************/
    /******* Activity Cycle ******************/
    override fun setObjectsOnCreate() {
        // The subclass decodes the challenge from the intent, and the resolver wraps it. The
        // builder comes from the category, which must be a QuizCategory or the cast throws
        // ClassCastException.
        val challenge = createChallengeFromIntent(intent)
        challengeResolver = ChallengeResolverUseCaseImpl(challenge)
        setTitle(challenge.getName(this))
        builder = (challenge.quizCategory as QuizCategory).challengeActivityBuilder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `!!` throws at once if the layout from layoutResID has no qk_challenge_main view.
        view = findViewById<ViewGroup>(R.id.qk_challenge_main)!!

        activityState.firstUserAnswer = null

        // activityOnCreate and beforeBuild run before any view holder exists; afterBuild runs only
        // after the factory, navigation bar, timer, music player and dialog presenter are all
        // built.
        builder.activityOnCreate(this)
        builder.beforeBuild(this)

        navigationBarManager = ChallengeActivityNavigationBarManager(this)
        viewHolderFactory = ChallengeViewHolderFactoryImpl(this, builder)
        viewHolderFactory.buildAndSetup()
        navigationBarManager.onBuildObjectsViaChallengeActivityBuilder()

        // The timer notifies this activity and, when present, the question bar button item, so
        // both receive tick callbacks. resumeChallenge builds the same list again.
        val delegates = navigationBarManager.questionBarButtonItem?.let { listOf(this, it) } ?: listOf(this)
        questionTimerUseCase.setTimer(builder.buildQuestionTimer(this, delegates))

        challengeMusicPlayer = builder.buildChallengeMusicPlayer(this)
        challengeResolver.setupSound(challengeMusicPlayer)

        // Only QuizChallengeActivity and SurvivalChallengeActivity qualify, and only when the
        // challenge type is composed, the feature toggle is on and this is not the last challenge.
        // When true, every challengeMusicPlayer call in this class is skipped, and so is the
        // result promoter.
        shouldShowComposedChallengeScreen = (this is QuizChallengeActivity || this is SurvivalChallengeActivity) &&
                challengeResolver.challenge.type.isComposedScreen && features.isComposedChallengeScreenEnabled && !challengeResolver.challenge.isLastChallenge
        val instructionPresenter = builder.buildChallengeInstructionPresenter(this)
        dialogPresenter = ChallengeDialogPresenterImpl(this, instructionPresenter)
        builder.afterBuild(this)

        // Read after afterBuild so the builder's full setup is in place; it decides whether a
        // BATSU answer ends the question in showQuestionResult.
        activityState.canAnswerToMaru = builder.canAnswerToMaru()
        dialogPresenter.showInitialHelpDialogIfNeeded(builder)

        // 最初のレイアウト時にチャレンジを開始する
        view.viewTreeObserver?.addOnGlobalLayoutListener {
            // The listener fires on every layout pass; the isFirstLayout flag limits
            // startChallenge to the first one.
            if (activityState.isFirstLayout) {
                startChallenge()
                activityState.isFirstLayout = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean =
        navigationBarManager.onCreateOptionsMenu(menu)

    override fun onDestroy() {
        // The builder is notified before super.onDestroy tears the activity down.
        builder.activityOnDestroy(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        builder.activityOnNewIntent(this, intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        navigationBarManager.onOptionsItemSelected(item)

    override fun onPause() {
        // isPaused is raised first so callbacks during the pause see it;
        // onQuestionResultViewHolderDidFinishShowChallengeResult skips the result promoter while
        // it is set. Pausing stops the timer and BGM and saves the record, and cancelAll drops
        // posted runnables.
        activityState.isPaused = true
        builder.activityOnPause(this)
        pauseChallenge()
        runnableLifecycleUseCase.cancelAll()
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) =
        navigationBarManager.onPrepareOptionsMenu(menu)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        builder.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        builder.activityOnResume(this)

        // A deferred start is consumed once. Either the ready view is added back and ready() runs
        // again, or the question starts directly. Without a deferred start, the paused timer and
        // the runnables held by runnableLifecycleUseCase resume.
        if (activityState.pendingStartQuestion) {
            activityState.pendingStartQuestion = false
            if (viewHolderFactory.challengeReadyViewHolder?.needsPendingStartQuestion == true) {
                // 準備ビューを画面に戻して ready を呼ぶ
                viewHolderFactory.challengeReadyViewHolder?.view?.let {
                    view.addView(it)
                    viewHolderFactory.challengeReadyViewHolder?.ready()
                }
            } else {
                startQuestion()
            }
        } else {
            resumeChallenge()
            runnableLifecycleUseCase.resumePendingRunnable()
        }

        // Cleared only after all resume work has run.
        activityState.isPaused = false
    }

    /**
     * チャレンジの画面を表示します。
     */
    fun startChallenge() {
        // Runs on the first layout and again from setNextChallenge's success callback, so the
        // title, tracking, navigation bar and view holders are reset for each challenge.
        setTitle(challengeResolver.challenge.getName(this))

        AppServices.tracker().trackPage(this, "challenges", challengeResolver.challenge.challengeID)

        if (!builder.hasBanner()) {
            setAdViewEnabled(false)
        }
        navigationBarManager.startChallenge()
        viewHolderFactory.questionContentViewHolder?.onChallengeStart(challengeResolver.challenge)
        viewHolderFactory.questionResultViewHolder?.onChallengeStart(challengeResolver.challenge)
        updateStatus()

        // 音楽とか問題表示とか、かならずもう一回通るので処理しなくていい
        if (activityState.pendingStartQuestion) {
            // In this case onResume adds the ready view and calls ready(), so doing it here as
            // well would add the view twice.
            if (viewHolderFactory.challengeReadyViewHolder?.needsPendingStartQuestion == true) {
                return;
            }
        }

        // The ready view is shown over the main view; onChallengeReadyViewHolderDidFinish later
        // removes it and sets the question.
        viewHolderFactory.challengeReadyViewHolder?.view?.let {
            view.addView(it)
        }
        viewHolderFactory.challengeReadyViewHolder?.ready()
    }

    fun setQuestion(question: IQuestion) {
        // Only Question instances are displayed; any other IQuestion is ignored. Bitmaps from the
        // previous question are released, and the remembered first answer is cleared before the
        // views update.
        val question = question as? Question
        if (question != null) {
            BitmapManager.releaseAllBitmap()
            activityState.firstUserAnswer = null
            navigationBarManager.setQuestion(question)
            viewHolderFactory.questionIndexView?.indexViewUpdateIndex(challengeResolver.challenge)
            viewHolderFactory.questionResultViewHolder?.setQuestion(challengeResolver.challenge, question)
            viewHolderFactory.questionContentViewHolder?.setQuestionWithChallenge(challengeResolver.challenge)
        }
    }

    /**
     * 問題を出題します。
     */
    fun startQuestion() {
        // Does nothing while a start is deferred; onResume clears the flag before calling this.
        if (!activityState.pendingStartQuestion) {
            if (!shouldShowComposedChallengeScreen) {
                challengeMusicPlayer.playQuestion(this, challengeResolver.challenge)
            }

            // The instruction dialog appears only before the first question, index 0.
            if (challengeResolver.challenge.status.index == 0) {
                dialogPresenter.showInstruction()
            }

            activityState.pendingStartQuestion = false
            navigationBarManager.startQuestion()
            // The timer starts before BGM and the question sound play, so time is counted from
            // this point.
            questionTimerUseCase.startAnswering()
            if (!shouldShowComposedChallengeScreen) {
                challengeMusicPlayer.playQuestionBGM(this, challengeResolver.challenge)
                challengeMusicPlayer.playQuestionSound(this, challengeResolver.challenge)
            }
            viewHolderFactory.questionContentViewHolder?.onStartQuestion()

            if (shouldLoadNextOrRetryAdOnStartQuestion) {
                interstitialAdUseCase.loadAd(challengeResolver)
            }
        }
    }

    @Synchronized
    fun receiveUserAnswers(userAnswers: List<UserAnswer>) {
        if (userAnswers.isEmpty()) {
            return
        }
        if (questionTimerUseCase.canReceiveAnswer()) {
            viewHolderFactory.questionContentViewHolder?.onShowQuestionResult(
                challengeResolver.challenge,
                userAnswers[0]
            )

            // The value returned by stopAnswering is added to the challenge as answering time.
            challengeResolver.challenge.addAnsweringMillTime(questionTimerUseCase.stopAnswering())
            navigationBarManager.onShowChallengeResult()

            for (userAnswer in userAnswers) {
                challengeResolver.challenge.addUserAnswer(userAnswer)
                AppServices.tracker().trackPage(this, pageName, userAnswer.question.id)
            }

            updateStatus()

            viewHolderFactory.questionIndexView?.indexViewOnShowQuestionResult(challengeResolver.challengeService, userAnswers[0])
            viewHolderFactory.questionResultViewHolder?.let {
                this.onQuestionResultViewHolderDidFinish(questionResultViewHolder = it)
            }
        }
    }

    @Synchronized
    fun replaceLastUserAnswer(userAnswer: UserAnswer) {
        challengeResolver.challenge.replaceLastUserAnswer(userAnswer)
    }

    /**
     * 回答を出力します。
     * - Parameters:
     *   - userAnswer: 結果判定が終わったユーザの回答
     *   - isPlaySound: サウンドを鳴らすか
     */
    @Synchronized
    fun showQuestionResult(userAnswer: UserAnswer, isPlaySound: Boolean = true) {
        // Compared by identity, so a late answer for a question already replaced is dropped.
        if (userAnswer.question !== challengeResolver.challenge.currentQuestion) return

        // maru processing
        if (activityState.canAnswerToMaru && userAnswer.answerKind == AnswerKind.BATSU && questionTimerUseCase.isAnswering) {
            if (!shouldShowComposedChallengeScreen) {
                challengeMusicPlayer.playQuestionResult(this, challengeResolver.challenge, userAnswer)
            }
            if (activityState.firstUserAnswer == null) {
                activityState.firstUserAnswer = userAnswer
            }
            return
        }

        // Once the timer can no longer take an answer, further results, such as repeated timeouts,
        // are ignored.
        if (!questionTimerUseCase.canReceiveAnswer()) return

        // answer processing

        viewHolderFactory.questionContentViewHolder?.onShowQuestionResult(challengeResolver.challenge, userAnswer)
        challengeResolver.challenge.addAnsweringMillTime(questionTimerUseCase.stopAnswering())
        navigationBarManager.onShowQuestionResult()

        // With maru mode, the first BATSU wins. For example, BATSU then MARU records and shows the
        // BATSU, while the result sound at playQuestionResult uses the MARU just given.
        val addedUserAnswer = if (activityState.canAnswerToMaru && activityState.firstUserAnswer != null) {
            activityState.firstUserAnswer ?: userAnswer
        } else {
            userAnswer
        }
        challengeResolver.challenge.addUserAnswer(addedUserAnswer)

        AppServices.tracker().trackPage(this, pageName, userAnswer.question.id)

        updateStatus()

        // Callers can pass false to suppress the sounds; they are also skipped on the composed
        // screen.
        if (isPlaySound && !shouldShowComposedChallengeScreen) {
            challengeMusicPlayer.playQuestionResult(this, challengeResolver.challenge, userAnswer)
            challengeMusicPlayer.playAnswer(this, userAnswer.question)
        }

        viewHolderFactory.questionIndexView?.indexViewOnShowQuestionResult(challengeResolver.challengeService, userAnswer)

        val showAnswer =
            if (activityState.canAnswerToMaru) activityState.firstUserAnswer ?: userAnswer
            else userAnswer

        viewHolderFactory.questionResultViewHolder?.show(challengeResolver.challenge, showAnswer)
    }

    protected abstract fun updateStatus()

    /**
     * The screen style follows the challenge's category.
     */
    override fun qkStyle() = challengeResolver.challenge.quizCategory.qkStyle

    /**
     * チャレンジ結果を表示します。
     */
    fun showChallengeResult() {
        val challenge = challengeResolver.challenge
        // BGM stops and the first result sound plays before the result view holder shows the
        // challenge result.
        if (!shouldShowComposedChallengeScreen) {
            challengeMusicPlayer.stopQuestionBGMOnChallengeResult(this, challenge)
            challengeMusicPlayer.playQuizResult1(this, challenge)
        }
        viewHolderFactory.questionResultViewHolder?.showChallengeResult(challenge)
    }

    /**
     * 一時停止の準備をします
     */
    fun pauseChallenge() {
        // Every pause saves the record, so progress survives the activity being killed while in
        // the background.
        BitmapManager.releaseAllBitmap()
        questionTimerUseCase.pauseAnswering()
        if (!shouldShowComposedChallengeScreen) {
            challengeMusicPlayer.stopQuestionBGM(this, challengeResolver.challenge)
        }
        GR.instance().stopSounds()
        saveRecord()
    }

    /**
     * 一時停止からの復帰処理をします
     */
    fun resumeChallenge() {
        // Nothing resumes unless the timer was answering. While the pause dialog is showing, the
        // timer stays paused.
        if (questionTimerUseCase.isAnswering) {
            if (dialogPresenter.isPauseDialogShowing) {
                return
            }
            val delegates = navigationBarManager.questionBarButtonItem?.let { listOf(this, it) } ?: listOf(this)
            // A timer is built only so its delegate list can be passed to resumeAnswering.
            val question = builder.buildQuestionTimer(this, delegates)
            questionTimerUseCase.resumeAnswering(question.delegates)
            if (!shouldShowComposedChallengeScreen) {
                challengeMusicPlayer.playQuestionBGM(this, challengeResolver.challenge)
            }
        }
    }

    fun saveRecord(ifNeeded: Boolean = false) {
        // ifNeeded is passed straight to the resolver. An IOException becomes a long toast instead
        // of a crash; other exceptions propagate.
        try {
            challengeResolver.saveRecord(ifNeeded)
        } catch (e: IOException) {
            Toast.makeText(this, getString(R.string.qk_failed_to_save), Toast.LENGTH_LONG).show()
        }
    }

    fun setChildViewVisibility(visibility: Int) {
        // Only direct children of the main view change, not their descendants.
        val childCount = view.childCount
        for (i in 0 until childCount) {
            view.getChildAt(i).visibility = visibility
        }
    }

    /********************************************/
    /******* Delegate Implementation ************/
    /********************************************/

    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {
    }

    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {
    }


    /**
     * Under 500 ms left, a timeover answer is submitted through showQuestionResult, for example
     * when leftTime is 499. Otherwise a tick sound plays, but not when passedTime is 0. With no
     * current question, nothing happens.
     */
    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedTime: Long, leftTime: Long) {
        if (leftTime < 500) {
            val question = challengeResolver.question ?: return
            showQuestionResult(
                UserAnswer.createTimeoverUserAnswer(question)
            )
        } else if (passedTime > 0) {
            if (!shouldShowComposedChallengeScreen) {
                challengeMusicPlayer.playTick(this, challengeResolver.challenge)
            }
        }
    }

    /**
     * Runs when the result view holder has finished showing the challenge result. The navigation
     * bar, content view and app result handler are notified, and the result promoter runs only
     * when the activity is not paused and the composed screen is off. Then either the result
     * screen appears after the resolver's delay, or the next challenge is set up.
     */
    override fun onQuestionResultViewHolderDidFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder) {
        navigationBarManager.onShowChallengeResult()
        viewHolderFactory.questionContentViewHolder?.onChallengeFinish(challengeResolver.challenge)
        QuizApplication.instance().challengeResultHandler().onChallengeResult(this, challengeResolver.challenge)

        if (!activityState.isPaused) {
            if (shouldShowComposedChallengeScreen) {
                // nothing to do
            } else {
                builder.buildChallengeResultPromoter(this).promote(this)
            }
        }

        if (builder.shouldShowResultScreen(this)) {
            // Posted through runnableLifecycleUseCase, whose runnables onPause cancels and
            // onResume resumes. The delay comes from challengeResultViewShowDelay, and the
            // runnable runs on the main looper.
            runnableLifecycleUseCase.postDelayed({
                setAdViewEnabled(true)
                navigationBarManager.setChallengeResultNavigationBar()
                setTitle(challengeResolver.challengeResultTitleResID)

                (this as? ComposableChallengeActivity)?.showResultScreen()

                if (!shouldShowComposedChallengeScreen) {
                    challengeMusicPlayer.playQuizResult2(this, challengeResolver.challenge)
                }
            }, challengeResolver.challengeResultViewShowDelay.toInt(), Handler(Looper.getMainLooper()))
        } else {
            // 再開時のハンドラ動作を抑制する
            activityState.pendingStartQuestion = false
            // The three callbacks run startChallenge on success, show a message dialog with the
            // given value, or finish the activity.
            challengeResolver.setNextChallenge(
                { startChallenge() },
                {
                    dialogPresenter.showMessageDialog(it)
                },
                { finish() }
            )
        }
    }

    override fun onQuestionResultViewHolderDidFinish(questionResultViewHolder: QuestionResultViewHolder) {
        // Sounds stop before the content view moves the question out.
        GR.instance().stopSounds()

        viewHolderFactory.questionContentViewHolder?.let {
            questionContentViewHolder -> questionContentViewHolder.outQuestion()
        }
    }

    override fun onQuestionResultViewHolderDidFinishRequestingGotoTop(questionResultViewHolder: QuestionResultViewHolder) {
        // The challenge is paused and saved with ifNeeded true before routing back to the top
        // screen.
        GR.instance().stopSounds()
        challengeResolver.challenge.pauseChallenge()
        saveRecord(true)
        ActivityRouter.goToTop(this)
    }

    override fun onQuestionResultViewHolderWillFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder) {
    }

    override fun onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder: ChallengeReadyViewHolder) {
        // The ready view is removed from the main view, and the current question, if the resolver
        // has one, is set on the screen.
        challengeReadyViewHolder.view?.let { view.removeView(it) }
        challengeResolver.question?.run(::setQuestion)
    }
}
