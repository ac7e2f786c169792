/*
 * Declares an empty class with no constructor, members or state.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.ninjaqa

class QAChallengeScreen
{
}
