package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * The list screens that show ad banners and the sale promotion. location is the screen's part of
 * an ad's tracking path and the value the billing settings name the promotion screen with.
 */
enum class ScreenType(val location: String) {
    Top("top"),
    SubjectList("subject_list"),
    CategoryList("category_list"),
    ChallengeList("challenge_list"),
    ;

    companion object {
        /**
         * Null when no screen has that value.
         */
        fun fromValue(value: String?): ScreenType? {
            return entries.firstOrNull { it.location == value }
        }
    }
}
