/*
 * Drives a survival quiz screen by holding one Compose-observable UIState and replacing it with
 * copies rebuilt from the resolver's current challenge after each answer, timer tick or question
 * change. Answers and next-question requests arrive through QuestionDelegate, and screen events
 * arrive as UIAction values through send. Sounds are sequenced by publishing one effect, then
 * swapping in another after a delay on a main-thread coroutine scope. Navigation goes through the
 * router, and an interstitial ad is loaded once the last question is reached.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.InterstitialAdUseCase
import jp.co.renmeto.quiz_kit.view.challenge.ChallengeDestinationType
import jp.co.renmeto.quiz_kit.view.challenge.ChallengeRouter
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionUIModel
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionViewModel
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeUIModel.UIAction

import challengeui.SurvivalViewModelInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SurvivalChallengeViewModel(
    private val challengeResolver: ChallengeResolverUseCase,
    private val footerView: View?,
    private val router: ChallengeRouter,
    private val interstitialAdUseCase: InterstitialAdUseCase,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared
) : SurvivalViewModelInterface, QuestionDelegate {
    /**
     * The Main dispatcher keeps delayed state writes on the UI thread, and SupervisorJob keeps one
     * failed delayed action from cancelling the other pending ones.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** The pending end of the "+points" float; a new gain cancels it so the new float runs its full time. */
    private var pointPlusEnd: Job? = null

    /**
     * The survivalChallenge and question getters read here have no backing fields, so using them
     * before their declaration still works.
     */
    override var uiState: MutableState<SurvivalChallengeUIModel.UIState> = mutableStateOf(
        SurvivalChallengeUIModel.UIState(
            null,
            challengeResolver.soundManager?.challengeBGM,
            style.resultBackground,
            style.menuBackgroundColor,
            question,
            footerView,
            0L,
            0,
            survivalChallenge.param.initialLife,
            survivalChallenge.param.maxLife,
            false
        )
    )

    /**
     * Reads the resolver on every access, and the cast throws if it holds some other kind of
     * challenge.
     */
    private val survivalChallenge: SurvivalChallenge
        get() = challengeResolver.challenge as SurvivalChallenge

    /**
     * Builds a fresh QuestionViewModel on every read, with this class as its delegate; progress is
     * one-based, so index 0 of 10 answers gives (1, 10).
     */
    private val question: QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction>
        get() {
            val challenge = challengeResolver.challenge
            val question = challenge.currentQuestion
            val progress = Pair(challenge.status.index + 1, challenge.answerCount)
            return QuestionViewModel(this, challenge.type, question, progress)
        }

    // Each 100 ms tick takes 100 ms off the challenge time.
    fun updateTimer(passedTime: Long) {
        val survivalChallenge = survivalChallenge
        // Only life is republished here; every other field keeps its previous value through copy.
        survivalChallenge.changeTime(-100L)
        uiState.value = uiState.value.copy(life = survivalChallenge.status.life.toInt())
    }

    private fun onAppear() {
        val state = uiState.value.copy(
            question = question,
            se = challengeResolver.soundManager?.startQuestionSE
        )
        // This runs only after the state below is published, because it waits 500 ms first, so the
        // start sound plays before the question sound replaces it.
        postDelayed(500) {
            // This publishes a new copy of the current state with se changed.
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.questionSound)
        }
        uiState.value = state
    }

    private fun onPause() {

    }

    private fun onPass() {

    }

    private fun onBack() {
        router.show(ChallengeDestinationType.Back)
    }

    private fun onDisappear() {
        // Cancelling the scope drops every pending sound swap and float end, and later launches
        // never run their action.
        scope.cancel()
    }

    /**
     * Returns the job so a caller can cancel the action before it fires.
     */
    private fun postDelayed(mills: Long, action: () -> Unit): Job {
        return scope.launch {
            delay(mills)
            action()
        }
    }

    override fun onAnswer(answer: String) {
        challengeResolver.answerWith(answer)

        // Must follow answerWith so the status and diff it reads reflect this answer.
        updateSurvivalStatus()

        // Copied after updateSurvivalStatus has published, so the new point and life carry into
        // this state.
        val state =
            uiState.value.copy(se = challengeResolver.soundManager?.showQuestionResultSE)

        postDelayed(600) {
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.answerSE)
        }
        uiState.value = state
    }

    override fun onNextQuestion() {
        challengeResolver.setNextQuestion()
        if (challengeResolver.challenge.isLastQuestion) {
            interstitialAdUseCase.loadAd(challengeResolver)
        }
        // A finished challenge skips building a new question and only switches to the result
        // sound.
        if (challengeResolver.challenge.isFinish) {
            router.show(ChallengeDestinationType.Result)
            uiState.value = uiState.value.copy(
                se = challengeResolver.soundManager?.showChallengeResultSE
            )
            return
        }
        val state = uiState.value.copy(
            question = question,
            se = challengeResolver.soundManager?.startQuestionSE
        )
        postDelayed(500) {
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.questionSound)
        }
        uiState.value = state
    }

    private fun onPointPlusAnimationEnd() {
        uiState.value = uiState.value.copy(showPointPlusAnimation = false)
    }

    private fun updateSurvivalStatus() {
        val survivalChallenge = survivalChallenge
        val state = uiState.value.copy(
            point = survivalChallenge.status.point,
            life = survivalChallenge.status.life.toInt()
        )
        // Only a gain starts the float: a diff of 10 shows +10 and hides it 700 ms later, while a
        // zero or negative diff leaves the float fields as they were.
        if (survivalChallenge.diff.point > 0) {
            state.pointPlus = survivalChallenge.diff.point.toInt()
            state.showPointPlusAnimation = true
            pointPlusEnd?.cancel()
            pointPlusEnd = postDelayed(700) {
                // Goes through send so the end is handled like any other UI action.
                send(UIAction.OnPointPlusAnimationEnd)
            }
        }
        uiState.value = state
    }

    override fun send(action: UIAction) {
        when (action) {
            is UIAction.OnAppear -> onAppear()
            is UIAction.OnPause -> onPause()
            is UIAction.OnPass -> onPass()
            is UIAction.OnBack -> onBack()
            is UIAction.OnDisappear -> onDisappear()
            is UIAction.OnPointPlusAnimationEnd -> onPointPlusAnimationEnd()
        }
    }
}
