package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * The scoring of one written answer: the word-count check made before scoring and one score per
 * perspective. A perspective that was not scored is null or not valid.
 */
data class WritingResultModel(
    val answerText: String,
    val preScoring: PreScoring,
    val scores: Scores
) {
    /** isPassed is false when the word count is outside the question's range; reason says why. */
    data class PreScoring(val isPassed: Boolean, val reason: String)

    data class Scores(
        val content: Score?,
        val structure: Score?,
        val vocabulary: Score?,
        val grammar: Score?
    ) {
        val all: List<Score?> get() = listOf(content, structure, vocabulary, grammar)
    }

    data class Score(
        val isValid: Boolean,
        val score: Int,
        val max_score: Int,
        val formatted_reason: String
    )
}
