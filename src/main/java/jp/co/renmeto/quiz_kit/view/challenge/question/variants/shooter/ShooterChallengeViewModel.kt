package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter

/**
 * Shooterタイプ回答画面のViewModel
 */
class ShooterChallengeViewModel
