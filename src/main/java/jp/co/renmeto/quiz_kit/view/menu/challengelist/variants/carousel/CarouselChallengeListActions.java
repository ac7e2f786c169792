/*
 * Declares the hooks a carousel challenge list calls to get sorted and filtered challenge items,
 * description, purchase, category and banner entries, and the dialogs it shows, leaving content
 * and order to the implementation.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel;
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem;
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hooks for the carousel challenge list. Lists are typed with the element types the factory
 * builds.
 */
public interface CarouselChallengeListActions {
    /**
     * Takes StudyContentManager entries and returns BillingProductItem elements, so sorting also
     * converts the element type.
     */
    List<ChallengeListCarouselModels.BillingProductItem> sortChallenges(List<StudyContentManager> challenges);
    /**
     * Input is AdBannerModel entries, and output uses the same BillingProductItem type as
     * sortChallenges.
     */
    List<ChallengeListCarouselModels.BillingProductItem> filterChallenges(List<AdBannerModel> challenges);
    Dialog createDefaultDialog();
    List<ChallengeListCarouselModels.BillingProductItem> getDescriptionItems(IQuizCategory category);
    /**
     * Unlike getDescriptionItems, purchase items come back as QuizCell elements.
     */
    List<ChallengeListCarouselModels.QuizCell> getPurchaseItems(IQuizCategory category);
    List<BarItem> getBannerItems(boolean isBeforeAccountBanner, boolean isAfterAccountBanner);
    ChallengeListCarouselModels.BillingProductItem getProductItem(BillingProductType type);
    Dialog createFreeDialog(final IQuizCategory category);
    Dialog createPurchaseDialog(final IQuizCategory category);
    Dialog createRetryDialog(final IQuizCategory category);
    Dialog createLoginDialog(IQuizCategory category);
    /**
     * Takes two zero-argument Kotlin callbacks returning Unit, one for each dialog button.
     */
    Dialog createConfirmDialog(Function0<Unit> onPositiveClick, Function0<Unit> onNegativeClick);
    ChallengeListCarouselModels.GageCell getCategoryItem(IQuizCategory quiz);
}
