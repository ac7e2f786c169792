package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;

import kotlin.jvm.functions.Function0;

/**
 * Hooks for the carousel challenge list. Lists are raw, so the interface does not fix their
 * element types.
 */
public interface CarouselChallengeListActions {
    List sortChallenges(List challenges);
    List filterChallenges(List challenges);
    Dialog createDefaultDialog();
    List getDescriptionItems(IQuizCategory category);
    List getPurchaseItems(IQuizCategory category);
    List getBannerItems(boolean isBeforeAccountBanner, boolean isAfterAccountBanner);
    ChallengeListCarouselModels.BillingProductItem getProductItem(BillingProductType type);
    Dialog createFreeDialog(final IQuizCategory category);
    Dialog createPurchaseDialog(final IQuizCategory category);
    Dialog createRetryDialog(final IQuizCategory category);
    Dialog createLoginDialog(IQuizCategory category);
    /**
     * Each callback handles one of the two dialog buttons.
     */
    Dialog createConfirmDialog(Function0 onPositiveClick, Function0 onNegativeClick);
    /**
     * Builds the gauge cell for the given category.
     */
    ChallengeListCarouselModels.GageCell getCategoryItem(IQuizCategory quiz);
}
