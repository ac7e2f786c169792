package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement

/**
 * 問題チャレンジのViewModelです。
 *
 * @see RearrangementChallengeScreen
 * @see RearrangementChallengeUIModel
 */
class RearrangementChallengeViewModel
