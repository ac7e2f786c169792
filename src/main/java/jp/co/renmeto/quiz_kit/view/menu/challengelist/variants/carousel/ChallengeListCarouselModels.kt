package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

import android.view.View
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import text.AttributedText

/**
 * What the carousel challenge list shows. Sizes, colours, images and sounds are resource ids.
 */
data class ChallengeListCarouselModels(
    val statusBarColor: Int,
    val quizSeId: Int,
    val bgm: Int?,
    val background: Int,
    val challengeListCellHeight: Int,
    val challengeListQuizCell: Int,
    val borderMargins: Int,
    val contentMargin: Int,
    val title: String,
    val bannerItems: List<BarItem>,
    val categoryItems: GageCell?,
    val descriptionItems: List<BillingProductItem>,
    val adBannerItems: List<View?>,
    val items: List<BillingProductItem?>,
    val productItem: BillingProductItem?,
    val studyContents: List<BillingProductItem>,
    val showPurchase: List<QuizCell>,
    val dialog: Dialog?,
    val isBounceAnimationEnabled: Boolean,
    val message: String? = null
) {
    /**
     * A cell of the carousel or a full-width cell (ad, promotion, study content). A disabled cell
     * is shown faded.
     */
    data class BillingProductItem(
        val index: Int = 0,
        val background: Int,
        val icon: Int?,
        val attributedTitle: AttributedText,
        val attributedSubtitle: AttributedText? = null,
        val enabled: Boolean = true,
        val disabled: Boolean = false,
        val disclosureIndicator: Int? = null
    )

    /**
     * A quiz; index is its position in the category's loaded quizzes.
     */
    data class QuizCell(
        val index: Int,
        val background: Int,
        val imageResID: Int,
        val name: AttributedText,
        val description: AttributedText,
        val tag: List<AttributedText>,
        val enabled: Boolean,
        val justifyContentCenter: Boolean
    )

    /**
     * The award gauge: cleared questions against all questions.
     */
    data class GageCell(
        val icon: Int,
        val background: Int,
        val gageBackground: Int,
        val gageForeground: Int,
        val description: AttributedText,
        val questionsCount: Int,
        val clearedCount: Int
    )
}
