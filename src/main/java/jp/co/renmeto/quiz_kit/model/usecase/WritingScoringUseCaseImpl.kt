package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.entity.type.ScoringCriteriaType
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Local scoring. The answer first has to have a word count within the question's range (an empty
 * range accepts any count); outside it every perspective scores 0. EXACT questions then score
 * full marks in every perspective when the answer matches the model answer (case and spacing
 * aside) and 0 otherwise. AI questions need a scoring server, which this app has none of: their
 * perspectives stay unscored (not valid).
 */
class WritingScoringUseCaseImpl : WritingScoringUseCase {

    companion object {
        val shared: WritingScoringUseCase = WritingScoringUseCaseImpl()

        const val MAX_SCORE = 4

        private val LABELS = listOf("内容", "構成", "語彙", "文法")
    }

    private var result: WritingResultModel? = null

    override val totalScore: String
        get() {
            val valid = result?.scores?.all?.filterNotNull()?.filter { it.isValid } ?: return ""
            if (valid.isEmpty()) return "-"
            return "${valid.sumOf { it.score }}/${valid.sumOf { it.max_score }}"
        }

    override fun score(question: IQuestion, answerText: String): WritingResultModel {
        val wordCount = words(answerText).size
        val range = question.wordCountRange
        val isPassed = range.isEmpty() || wordCount in range
        val preScoring = WritingResultModel.PreScoring(
            isPassed,
            if (isPassed) "" else "語数が${range.first}〜${range.last}語の範囲外です（${wordCount}語）"
        )
        val criteria = (question as? Question)?.scoringCriteria ?: ScoringCriteriaType.EXACT
        val score = when {
            !isPassed -> WritingResultModel.Score(true, 0, MAX_SCORE, preScoring.reason)
            criteria == ScoringCriteriaType.AI -> WritingResultModel.Score(false, 0, MAX_SCORE, "")
            words(answerText).map { it.lowercase() } == words(question.plainAnswer).map { it.lowercase() } ->
                WritingResultModel.Score(true, MAX_SCORE, MAX_SCORE, "模範解答と一致しています")
            else -> WritingResultModel.Score(true, 0, MAX_SCORE, "模範解答と一致しません")
        }
        return WritingResultModel(answerText, preScoring, WritingResultModel.Scores(score, score, score, score)).also {
            result = it
        }
    }

    override fun getResult(): WritingResultModel? = result

    override fun makeInquiryString(): String {
        val result = result ?: return ""
        val scoreLines = result.scores.all.mapIndexedNotNull { i, score ->
            score?.takeIf { it.isValid }?.let { "${LABELS[i]}: ${it.score}/${it.max_score}" }
        }
        return (listOf("解答:", result.answerText, "", "採点:") + scoreLines + "合計: $totalScore")
            .joinToString("\n")
    }

    private fun words(text: String): List<String> =
        text.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
}
