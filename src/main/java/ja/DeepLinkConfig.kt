/*
 * Holds the app's feature switches as one immutable object. The shared instance is built lazily
 * from bool resources the first time any companion accessor is read. Constructor defaults fill
 * every switch not read from resources, and a test can build its own instance with chosen values.
 * Private switches are read through functions of the same name.
 */
package ja

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * The feature switches the app ships with. The values come from the app's bool resources, so the
 * app (or a test building its own instance) decides which list items, buttons and screens show.
 */
class DeepLinkConfig(
    val deepLink: Boolean = false,
    val courseSelection: Boolean = false,
    val isEnabled: Boolean = true,
    private val cellsEnabled: Boolean = true,
    val player: Boolean = true,
    val bookmark: Boolean = true,
    val testQuiz: Boolean = true,
    val survival: Boolean = true,
    val testQuizHasSubject: Boolean = false,
    val moreAppsHasSubject: Boolean = false,
    val descriptionIsInCenter: Boolean = false,
    val awardCertificateOnNavBar: Boolean = false,
    val isRubyEnabled: Boolean = false,
    val isAnimationEnabled: Boolean = false,
    private val isBounceAnimationEnabled: Boolean = false,
    val isSoundLocked: Boolean = false,
    val isComposedChallengeScreenEnabled: Boolean = true,
    val questionResultEnableParentViewUserInteraction: Boolean = false,
    val answerViewWithDragHandleBarEnabled: Boolean = false,
    private val isAdDisabled: Boolean = false,
    private val isMoreAppsEnabled: Boolean = false,
    private val isUpgradeRequired: Boolean = false,
    private val showsSpecialAd: Boolean = false,
    private val isKanken: Boolean = false,
    private val showsVolumeScreen: Boolean = false,
    private val showsSubjectDetails: Boolean = true,
    private val isPrimaryButtonVisible: Boolean = true,
    private val isSecondaryButtonVisible: Boolean = false,
    private val opensSoundScreen: Boolean = false,
    private val isTegakiMemoEnabled: Boolean = false,
    /** Ids of the subjects whose questions show no handwritten-memo button. */
    val tegakiMemoDisabledSubjectIndices: List<String> = emptyList(),
) {
    // Each private switch is exposed only as a function returning its constructor value, so
    // callers call it rather than read a property.
    fun cellsEnabled(): Boolean = cellsEnabled
    fun isBounceAnimationEnabled(): Boolean = isBounceAnimationEnabled
    fun isAdDisabled(): Boolean = isAdDisabled
    fun isMoreAppsEnabled(): Boolean = isMoreAppsEnabled
    fun isUpgradeRequired(): Boolean = isUpgradeRequired
    fun showsSpecialAd(): Boolean = showsSpecialAd
    fun isKanken(): Boolean = isKanken
    fun showsVolumeScreen(): Boolean = showsVolumeScreen
    fun showsSubjectDetails(): Boolean = showsSubjectDetails
    fun isPrimaryButtonVisible(): Boolean = isPrimaryButtonVisible
    fun isSecondaryButtonVisible(): Boolean = isSecondaryButtonVisible
    fun opensSoundScreen(): Boolean = opensSoundScreen
    fun isTegakiMemoEnabled(): Boolean = isTegakiMemoEnabled

    /**
     * Every accessor spelling the callers use hands out the same shared instance.
     */
    companion object {
        @JvmField
        val instance: Companion = this

        /**
         * by lazy builds the config on first use and reuses it afterwards; the default lazy mode
         * is synchronized, so threads racing at first access still get one instance.
         */
        val shared: DeepLinkConfig by lazy { fromResources() }

        fun shared(): DeepLinkConfig = shared
        fun instance(): DeepLinkConfig = shared
        fun getInstance(): DeepLinkConfig = shared
        fun current(): DeepLinkConfig = shared
        fun features(): DeepLinkConfig = shared
        fun featureToggles(): DeepLinkConfig = shared

        /**
         * Reads nine switches from bool resources; every other one keeps its constructor default,
         * so in the shared instance cellsEnabled is always true and isKanken always false.
         */
        private fun fromResources(): DeepLinkConfig {
            // Goes through the application instance, so no caller has to pass a context.
            val res = QuizApplication.instance().resources
            return DeepLinkConfig(
                deepLink = res.getBoolean(R.bool.qk_feature_deep_link),
                courseSelection = res.getBoolean(R.bool.qk_feature_course_selection),
                testQuiz = res.getBoolean(R.bool.qk_feature_test_quiz),
                survival = res.getBoolean(R.bool.qk_feature_survival),
                isRubyEnabled = res.getBoolean(R.bool.qk_feature_ruby),
                isComposedChallengeScreenEnabled = res.getBoolean(R.bool.qk_feature_composed_challenge_screen),
                isAdDisabled = res.getBoolean(R.bool.qk_feature_ad_disabled),
                isMoreAppsEnabled = res.getBoolean(R.bool.qk_feature_more_apps),
                isTegakiMemoEnabled = res.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled),
            )
        }
    }
}

/**
 * FeatureToggles names the same class, so code using either name shares one type and the same
 * shared instance.
 */
typealias FeatureToggles = DeepLinkConfig
