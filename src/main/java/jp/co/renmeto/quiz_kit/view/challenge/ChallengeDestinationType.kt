/*
 * Sealed set of challenge navigation targets, so routers can match them exhaustively.
 */
package jp.co.renmeto.quiz_kit.view.challenge

sealed class ChallengeDestinationType {
    data object Back: ChallengeDestinationType()
    data object Result : ChallengeDestinationType()
}
