/*
 * Declares a class with no members, fields or behaviour of its own.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku

class ShikakuChallengeScreen {
}
