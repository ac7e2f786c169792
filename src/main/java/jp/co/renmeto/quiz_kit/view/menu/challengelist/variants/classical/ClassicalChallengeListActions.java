package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;

/**
 * Classical counterpart of the carousel actions, with its own product item type and a level dialog
 * instead of retry, login and confirm dialogs.
 */
public interface ClassicalChallengeListActions {
    List sortChallenges(List challenges);
    List filterChallenges(List challenges);
    Dialog createDefaultDialog();
    List getDescriptionItems(IQuizCategory category);
    List getPurchaseItems(IQuizCategory category);
    List getBannerItems(boolean isBeforeAccountBanner, boolean isAfterAccountBanner);
    ChallengeListClassicalModels.ClassicalProductItem getProductItem(BillingProductType type);
    Dialog createFreeDialog(final IQuizCategory category);
    Dialog createPurchaseDialog(final IQuizCategory category);
    ChallengeListClassicalModels.ClassicalProductItem getCategoryProductItem(IQuizCategory quiz);
    /**
     * The chosen level is passed in together with its category.
     */
    Dialog createLevelDialog(IQuizCategory category, int level);
}
