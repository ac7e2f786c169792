/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter

class ShooterChallengeUIModel
