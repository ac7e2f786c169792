package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement

/**
 * 問題チャレンジ画面用のクラスです。
 *
 * @see RearrangementChallengeViewModel
 * @see RearrangementChallengeUIModel
 */
class RearrangementChallengeScreen
