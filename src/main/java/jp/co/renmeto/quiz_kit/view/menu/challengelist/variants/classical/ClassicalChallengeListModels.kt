package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical

import android.view.View
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import text.AttributedText

/**
 * What the classical challenge list shows. Sizes, colours, images and sounds are resource ids.
 */
data class ClassicalChallengeListModels(
    val colorResId: Int,
    val seResId: Int,
    val bgmResId: Int?,
    val listItemBackgroundResId: Int,
    val quizMargin: Int,
    val quizSpacing: Int,
    val quizPadding: Int,
    val categoryName: String,
    val bannerItems: List<BarItem>,
    val categoryProductItem: ClassicalProductItem?,
    val descriptionItems: List<ClassicalCellItem>,
    val adBannerViews: List<View?>,
    val adBannerItems: List<ClassicalProductItem?>,
    val productItem: ClassicalProductItem?,
    val studyCells: List<ClassicalProductItem>,
    val purchaseItems: List<ClassicalCellItem>,
    val dialog: Dialog?,
    val isAnimationEnabled: Boolean,
    val message: String? = null
) {
    /**
     * A special cell (cellType 0 player, 1 bookmarks, 2 test quiz, 3 survival, 4 ranking) or a
     * quiz cell (cellType is the quiz's index).
     */
    data class ClassicalCellItem(
        val cellType: Int,
        val cellImage: Int,
        val leftArrowImage: Int?,
        val title: AttributedText,
        val subtitle: AttributedText? = null,
        val statsTexts: List<AttributedText>? = null,
        val enabled: Boolean = true,
        val alpha: Float = 1f,
        val subtitlePosition: Boolean = false
    )

    /**
     * A full-width cell: an ad, the award, the promotion or a study content.
     */
    data class ClassicalProductItem(
        val id: Int = 0,
        val backgroundImage: Int,
        val image: Int?,
        val attributedTitle: AttributedText,
        val buttonHeight: Int = R.dimen.qk_challenge_list_quiz_cell_layout_height,
        val rightArrowImage: Int? = null,
        val enabled: Boolean = true,
        val alpha: Float = 1f
    )
}
