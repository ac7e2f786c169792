/*
 * Declares the hooks the classical challenge list calls to build its product and cell items and
 * banners, and to create its default, free, purchase and level dialogs.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel;
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem;
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager;

public interface ClassicalChallengeListActions {
    /**
     * Sorting converts StudyContentManager entries into ClassicalProductItem elements.
     */
    List<ClassicalChallengeListModels.ClassicalProductItem> sortChallenges(List<StudyContentManager> challenges);
    List<ClassicalChallengeListModels.ClassicalProductItem> filterChallenges(List<AdBannerModel> challenges);
    Dialog createDefaultDialog();
    /**
     * Description and purchase lists both hold ClassicalCellItem elements, while the product
     * lookups return ClassicalProductItem.
     */
    List<ClassicalChallengeListModels.ClassicalCellItem> getDescriptionItems(IQuizCategory category);
    List<ClassicalChallengeListModels.ClassicalCellItem> getPurchaseItems(IQuizCategory category);
    List<BarItem> getBannerItems(boolean isBeforeAccountBanner, boolean isAfterAccountBanner);
    ClassicalChallengeListModels.ClassicalProductItem getProductItem(BillingProductType type);
    Dialog createFreeDialog(final IQuizCategory category);
    Dialog createPurchaseDialog(final IQuizCategory category);
    ClassicalChallengeListModels.ClassicalProductItem getCategoryProductItem(IQuizCategory quiz);
    /**
     * The level arrives as a plain int, and the implementation sets its range.
     */
    Dialog createLevelDialog(IQuizCategory category, int level);
}
