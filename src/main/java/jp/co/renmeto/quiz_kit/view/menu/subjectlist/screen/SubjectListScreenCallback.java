package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen;

/**
 * Lets the screen report readiness and receive its host action.
 */
public interface SubjectListScreenCallback {
    boolean isReady();
    void setHost(SubjectListDestination action);
}
