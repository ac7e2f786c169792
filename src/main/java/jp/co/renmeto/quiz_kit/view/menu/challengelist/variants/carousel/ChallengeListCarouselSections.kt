/*
 * Draws the carousel challenge list's pieces from a ChallengeListCarouselModels state: the award
 * gauge header, the carousel cards and the full-width rows for products and quizzes. Every cell
 * goes through ChallengeListAnnotatedTextCell with the state's cell height, content margin,
 * quizSeId and isBounceAnimationEnabled, so one state restyles all cells alike. Taps are passed
 * out through onClick, and none of these functions keeps state.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import challengelist.base.component.ChallengeListAnnotatedTextCell
import kb.dpOf
import richtext.toAnnotatedString

// A disabled cell is shown faded
private fun alphaOf(item: ChallengeListCarouselModels.BillingProductItem) = if (item.disabled) 0.8f else 1f

/**
 * The award gauge above the carousel.
 */
@Composable
internal fun HeaderSection(state: ChallengeListCarouselModels, gage: ChallengeListCarouselModels.GageCell, onClick: () -> Unit) {
    // The header's height comes from the same challengeListCellHeight as the full-width rows.
    Box(
        Modifier
            .fillMaxWidth()
            .height(dpOf(state.challengeListCellHeight))
            .clickable(onClick = onClick)
    ) {
        // matchParentSize stretches the background over the box without making the box larger.
        Image(painterResource(gage.background), null, Modifier.matchParentSize(), contentScale = ContentScale.FillBounds)
        Row(Modifier.matchParentSize().padding(dpOf(state.contentMargin)), verticalAlignment = Alignment.CenterVertically) {
            // The icon is square and as tall as the padded row.
            Image(painterResource(gage.icon), null, Modifier.fillMaxHeight().aspectRatio(1f))
            // Weight 1 gives the text and gauge all the width left after the icon.
            Column(Modifier.weight(1f).padding(start = dpOf(state.contentMargin))) {
                Text(gage.description.toAnnotatedString())
                // The gauge is cleared over all questions: 30 of 120 gives 0.25, and zero
                // questions gives 0 instead of a division by zero.
                LinearProgressIndicator(
                    progress = { if (gage.questionsCount > 0) gage.clearedCount.toFloat() / gage.questionsCount else 0f },
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(gage.gageBackground),
                    trackColor = colorResource(gage.gageForeground)
                )
            }
        }
    }
}

/**
 * A cell of the carousel.
 */
@Composable
internal fun CarouselItemCard(state: ChallengeListCarouselModels, item: ChallengeListCarouselModels.BillingProductItem, onClick: () -> Unit) {
    // A card fills the carousel row's height and is twice as wide as it is tall.
    ChallengeListAnnotatedTextCell(
        modifier = Modifier.fillMaxHeight().aspectRatio(2f),
        id = item.background,
        iconResId = item.icon,
        title = item.attributedTitle.toAnnotatedString(),
        subtitle = item.attributedSubtitle?.toAnnotatedString(),
        clickId = state.quizSeId,
        spacingDp = dpOf(state.contentMargin).value,
        requiresConfirmation = state.isBounceAnimationEnabled,
        alpha = alphaOf(item),
        action = onClick
    )
}

/**
 * A full-width row: an ad, the promotion or a study content.
 */
@Composable
internal fun ItemSection(state: ChallengeListCarouselModels, item: ChallengeListCarouselModels.BillingProductItem, onClick: () -> Unit) {
    // Unlike a carousel card, this row spans the width at a fixed height and passes the disclosure
    // indicator as a trailing icon.
    ChallengeListAnnotatedTextCell(
        modifier = Modifier.fillMaxWidth().height(dpOf(state.challengeListCellHeight)),
        id = item.background,
        iconResId = item.icon,
        trailingIconResId = item.disclosureIndicator,
        title = item.attributedTitle.toAnnotatedString(),
        subtitle = item.attributedSubtitle?.toAnnotatedString(),
        clickId = state.quizSeId,
        spacingDp = dpOf(state.contentMargin).value,
        requiresConfirmation = state.isBounceAnimationEnabled,
        alpha = alphaOf(item),
        action = onClick
    )
}

/**
 * A quiz row.
 */
@Composable
internal fun ItemSection(state: ChallengeListCarouselModels, item: ChallengeListCarouselModels.QuizCell, onClick: () -> Unit) {
    // The quiz image stands as the icon and its tags as annotations; no alpha is passed, so the
    // fading from alphaOf does not apply to quiz rows.
    ChallengeListAnnotatedTextCell(
        modifier = Modifier.fillMaxWidth().height(dpOf(state.challengeListCellHeight)),
        id = item.background,
        iconResId = item.imageResID,
        title = item.name.toAnnotatedString(),
        subtitle = item.description.toAnnotatedString(),
        annotations = item.tag,
        clickId = state.quizSeId,
        spacingDp = dpOf(state.contentMargin).value,
        requiresConfirmation = state.isBounceAnimationEnabled,
        action = onClick
    )
}
