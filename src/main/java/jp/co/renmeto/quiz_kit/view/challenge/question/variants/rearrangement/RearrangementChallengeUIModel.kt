package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement

/**
 * 問題チャレンジのUIModelです。
 * @see RearrangementChallengeScreen
 * @see RearrangementChallengeViewModel
 */
class RearrangementChallengeUIModel
