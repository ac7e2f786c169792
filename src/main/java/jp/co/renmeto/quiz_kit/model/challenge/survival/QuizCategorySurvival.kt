package jp.co.renmeto.quiz_kit.model.challenge.survival

/**
 * A category's survival rankings, best (most points) first, at most MAX_RANKINGS of them.
 */
class QuizCategorySurvival {
    /** Starts with MAX_RANKINGS unplayed (not valid) places, so the ranking screen always has a first place. */
    var mRankings: MutableList<SurvivalRanking> = MutableList(MAX_RANKINGS) { SurvivalRanking(0, 0, 0L) }

    val rankings: List<SurvivalRanking>
        get() = mRankings

    fun addRanking(ranking: SurvivalRanking) {
        mRankings.add(ranking)
        // At equal points a played run ranks above the unplayed places, so a run with no points still shows.
        mRankings.sortWith(compareByDescending<SurvivalRanking> { it.point }.thenByDescending { it.isValid })
        while (mRankings.size > MAX_RANKINGS) mRankings.removeAt(mRankings.size - 1)
    }

    companion object {
        const val MAX_RANKINGS = 10
    }
}
