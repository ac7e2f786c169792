/*
 * Declares the hooks the subject list screen calls to build its rows and dialogs. These cover HTML
 * menu, ad banner, group, product, visibility and subject cells, the bar items, and the store and
 * course selection dialogs.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel;
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem;
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject;
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject;
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubjectGroup;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hooks for the subject list screen. Lists are typed, so their element types are the ones the
 * implementation builds.
 */
public interface SubjectListActions {
    List<ListItem.CellItem> makeHtmlMenuItems(List<HTMLMenuContent> htmlMenuContents);
    List<ListItem.CellItem> makeAdBannerItems(List<AdBannerModel> adBanners);
    List<ListItem.CellItem> getGroupItems(ISubjectGroup group);
    /**
     * onTapStore is a zero-argument callback that the dialog holds for the store action.
     */
    Dialog createStoreDialog(Function0<Unit> onTapStore);
    List<BarItem> makeBarItems(boolean isSoundOn);
    ListItem.CellItem getProductItem(BillingProductType type);
    /**
     * The returned items depend on three flags: whether this is the root screen, and whether drill
     * and Anki card content exist.
     */
    List<ListItem.CellItem> getVisibilityItems(boolean isRoot, boolean hasDrill, boolean hasAnkiCards);
    /**
     * Subject rows use SubjectCellItem rather than the CellItem type the other builders return,
     * and isLoading lets the implementation vary rows while data loads.
     */
    List<ListItem.SubjectCellItem> getSubjectItems(List<ISubject> subjects, boolean isLoading);
    /**
     * onSelectCourse is a one-argument callback invoked from the dialog.
     */
    Dialog createSelectionDialog(List<IStudyObject> courses, String activeCourseId, Function1<String, Unit> onSelectCourse);
}
