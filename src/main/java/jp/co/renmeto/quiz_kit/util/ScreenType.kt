package jp.co.renmeto.quiz_kit.util

/**
 * The screen class the resources were chosen for. Each value folder of the app sets the string
 * qk_values_distribution_check_string_with_h700dp to one of these ids.
 */
enum class ScreenType(val id: String) {
    NORMAL("normal"),
    H700DP("h700dp"),
    TABLET_7("sw600dp"),
    TABLET_10("sw720dp");

    fun isPhone(): Boolean = this == NORMAL || this == H700DP

    companion object {
        /**
         * An unknown id is read as a normal phone screen.
         */
        fun parse(id: String): ScreenType = entries.firstOrNull { it.id == id } ?: NORMAL
    }
}
