package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * One stored survival score: the category it was played in, its right answers, its answers and
 * its points.
 */
data class RankingScore(val categoryId: String, val maruCount: Int, val userAnswersCount: Int, val point: Long)
