package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen;

import java.util.List;

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog;
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubjectGroup;
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hooks for the subject list screen. Lists are raw, so their element types are set by the
 * implementation.
 */
public interface SubjectListActions {
    List sortSubjects(List subjects);
    List filterSubjects(List subjects);
    List getGroupItems(ISubjectGroup group);
    Dialog createRetryDialog(Function0 onConfirm);
    List getLoadingItems(boolean isLoading);
    ListItem.CellItem getProductItem(BillingProductType type);
    /**
     * Each flag is passed separately, so items can be shown or hidden independently.
     */
    List getVisibilityItems(boolean showLoginAlert, boolean showBanner, boolean showIncomplete);
    List getSubjectItems(List subjects, boolean isLoading);
    /**
     * onSelect is a one-argument callback invoked from the dialog.
     */
    Dialog createSelectionDialog(List items, String displayName, Function1 onSelect);
}
