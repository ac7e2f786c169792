package jp.co.renmeto.quiz_kit.view.menu.challengelist.base

/**
 * Carries out a challenge list's [ChallengeListRoute]s.
 */
interface ChallengeListRouter {
    fun navigate(route: ChallengeListRoute)
}
