/*
 * Drives the challenge screen. It reads the current challenge from the resolver, wraps its
 * question in a QuestionViewModel that reports back through QuestionDelegate, and publishes copies
 * of UIState into a Compose MutableState. Screen events arrive through send, and answers and
 * question changes arrive through the delegate methods. Each step publishes one sound effect at
 * once and a second one after a delay on a main-thread coroutine scope. OnDisappear cancels that
 * scope, so pending and later delayed updates never run.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.InterstitialAdUseCase
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionUIModel
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionViewModel

import viewmodel.ActionDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import text.AttributedText

class ChallengeViewModel(
    private val challengeResolver: ChallengeResolverUseCase,
    private val title: String,
    private val footerView: View?,
    private val router: ChallengeRouter,
    private val interstitialAdUseCase: InterstitialAdUseCase,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared
) : ActionDispatcher<ChallengeUIModel.UIState, ChallengeUIModel.UIAction>, QuestionDelegate {
    /**
     * With SupervisorJob, one failed delayed update does not cancel the others, and
     * Dispatchers.Main lets the launched blocks write uiState on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    override var uiState: MutableState<ChallengeUIModel.UIState>

    init {
        uiState = mutableStateOf(
            ChallengeUIModel.UIState(
                se = null,
                bgm = challengeResolver.soundManager?.challengeBGM,
                backgroundImage = style.resultBackground,
                backgroundColor = style.menuBackgroundColor,
                question = getQuestion(),
                title = AttributedText.create(title, R.color.qk_menu_button_text),
                themeColor = R.color.colorPrimary,
                footerView = footerView,
            )
        )
    }

    /**
     * Builds a fresh question view model on each call from the resolver's current state. The index
     * pairs a one-based position with answerCount, so status.index 0 with answerCount 10 gives (1,
     * 10).
     */
    private fun getQuestion(): QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction> {
        val challenge = challengeResolver.challenge
        return QuestionViewModel(
            delegate = this,
            challengeType = challenge.type,
            question = challenge.currentQuestion,
            index = Pair(first = challenge.status.index + 1, second = challenge.answerCount)
        )
    }

    private fun onAppear() {
        // A data class copy is shallow, so setting the copy's var fields leaves the published
        // state unchanged until the copy is assigned below.
        val state = uiState.value.copy()
        state.question = getQuestion()
        state.se = challengeResolver.soundManager?.startQuestionSE
        // The copy is published below right away; 500 ms later a new copy carrying the question
        // sound is published.
        this.postDelayed(500) {
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.questionSound)
        }
        uiState.value = state
    }

    private fun onBack() {
        router.show(ChallengeDestinationType.Back)
    }

    private fun onDisappear() {
        this.scope.cancel()
    }

    // Runs the action on the view model's scope after the given delay.
    private fun postDelayed(mills: Long, action: () -> Unit) {
        this.scope.launch {
            delay(mills)
            action()
        }
    }

    override fun onAnswer(answer: String) {
        // The resolver records the answer first. The result effect plays at once, and answerSE
        // replaces it 600 ms later.
        challengeResolver.answerWith(answer)
        val state = uiState.value.copy()
        state.se = challengeResolver.soundManager?.showQuestionResultSE
        this.postDelayed(600) {
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.answerSE)
        }
        uiState.value = state
    }

    override fun onNextQuestion() {
        challengeResolver.setNextQuestion()
        // This is checked after advancing, so the ad load is requested while the newly current
        // question is the last one.
        if (challengeResolver.challenge.isLastQuestion) {
            interstitialAdUseCase.loadAd(challengeResolver)
        }
        // When the challenge is finished, the state is left as it is and no delayed sound is
        // scheduled.
        if (challengeResolver.challenge.isFinish) {
            router.show(ChallengeDestinationType.Result)
            return
        }
        val state = uiState.value.copy()
        state.question = getQuestion()
        state.se = challengeResolver.soundManager?.startQuestionSE
        this.postDelayed(500) {
            uiState.value = uiState.value.copy(se = challengeResolver.soundManager?.questionSound)
        }
        uiState.value = state
    }

    /**
     * The when covers every UIAction subclass, so a new action needs its own branch here.
     */
    override fun send(action: ChallengeUIModel.UIAction) {
        when (action) {
            is ChallengeUIModel.UIAction.OnAppear -> onAppear()
            is ChallengeUIModel.UIAction.OnBack -> onBack()
            is ChallengeUIModel.UIAction.OnDisappear -> onDisappear()
        }
    }
}
