/*
 * The navigation requests of a challenge list. ChallengeListRouterImpl turns each one into an
 * activity start, a finish, a subject list destination, or nothing.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager

/**
 * Where a challenge list asks its [ChallengeListRouter] to go.
 */
sealed class ChallengeListRoute {
    data object NavigateBack : ChallengeListRoute()
    /**
     * The router opens the sound destination both for this and for Premium.
     */
    data object FeatureLocked : ChallengeListRoute()
    data class Award(val category: IQuizCategory) : ChallengeListRoute()
    data class QuizDetail(val quiz: IQuiz) : ChallengeListRoute()
    /**
     * The router treats Ranking and QuizList as no-ops.
     */
    data class Ranking(val category: IQuizCategory) : ChallengeListRoute()
    data class Bookmarks(val category: IQuizCategory) : ChallengeListRoute()
    data class Survival(val category: IQuizCategory) : ChallengeListRoute()
    data class GameMode(val category: IQuizCategory) : ChallengeListRoute()
    data class HighScore(val category: IQuizCategory) : ChallengeListRoute()
    data class Purchase(val product: BillingProductType) : ChallengeListRoute()
    /**
     * The router lets the manager open itself, passing the activity and this category.
     */
    data class StudyContent(val study: StudyContentManager, val category: IQuizCategory) : ChallengeListRoute()
    data object Premium : ChallengeListRoute()
    data class QuizList(val category: IQuizCategory) : ChallengeListRoute()
    data class SpecialQuizzes(val category: IQuizCategory) : ChallengeListRoute()
    /**
     * The router starts the survival challenge for this route, and the survival ranking for
     * PurchaseSpecialQuizzes.
     */
    data class UnlockSpecialQuizzes(val category: IQuizCategory) : ChallengeListRoute()
    data class PurchaseSpecialQuizzes(val category: IQuizCategory) : ChallengeListRoute()
}
