/*
 * Declares CardChallengeScreen as a class with no body, members or constructor parameters.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.card

class CardChallengeScreen
