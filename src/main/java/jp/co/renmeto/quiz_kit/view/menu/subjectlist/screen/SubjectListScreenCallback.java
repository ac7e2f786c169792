package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen;

/**
 * Lets the screen tell whether it is the root screen and receive its host action.
 */
public interface SubjectListScreenCallback {
    boolean isRoot();
    void setHost(SubjectListDestination action);
}
