/*
 * Single entry point that turns a destination value into navigation.
 */
package jp.co.renmeto.quiz_kit.view.challenge

interface ChallengeRouter {
    fun show(destination: ChallengeDestinationType)
}
