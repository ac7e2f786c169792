/*
 * Lets a result component receive the ResultAction it reports to.
 */
package jp.co.renmeto.quiz_kit.view.result.base;

public interface ResultListener {
    void setListenerTarget(ResultAction listenerTarget);
}
