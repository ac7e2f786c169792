package challengeui

import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeUIModel

import viewmodel.ActionDispatcher

/**
 * The survival view model as its screen sees it.
 */
interface SurvivalViewModelInterface :
    ActionDispatcher<SurvivalChallengeUIModel.UIState, SurvivalChallengeUIModel.UIAction>
