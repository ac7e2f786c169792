package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * How a written answer is scored, named in question CSV column 48; blank or unknown is EXACT.
 */
enum class ScoringCriteriaType(val value: String) {
    EXACT(""),
    AI("ai");

    companion object {
        fun fromValue(value: String): ScoringCriteriaType =
            entries.firstOrNull { it.value == value.trim() } ?: EXACT
    }
}
