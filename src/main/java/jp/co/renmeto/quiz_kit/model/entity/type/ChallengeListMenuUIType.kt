package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * The look of the challenge list: the classical list, the carousel, or the carousel with the
 * award gauge.
 */
enum class ChallengeListMenuUIType(val value: String) {
    CLASSICAL("classical"),
    CAROUSEL("carousel"),
    CAROUSEL_WITH_GAGE("carousel_with_gage");

    companion object {
        fun fromValue(value: String): ChallengeListMenuUIType =
            entries.firstOrNull { it.value == value } ?: CLASSICAL
    }
}
