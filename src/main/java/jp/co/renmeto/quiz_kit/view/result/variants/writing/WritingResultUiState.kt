package jp.co.renmeto.quiz_kit.view.result.variants.writing

import android.graphics.Typeface

/**
 * The writing result: the model answer (HTML), the user's answer, one row per scoring
 * perspective, the total, the pre-scoring reason and the explanation lines.
 */
data class WritingResultUiState(
    val answerHtml: String,
    val answerText: String,
    val scores: List<ScoreRow>,
    val totalScore: String,
    val preScoringReason: String,
    val explanations: List<String>,
    val typeface: Typeface
) {
    /**
     * isFullScore is true when the score reached the maximum.
     */
    data class ScoreRow(
        val title: String,
        val description: String,
        val score: String,
        val reason: String,
        val isFullScore: Boolean
    )
}
