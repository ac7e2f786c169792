/*
 * Lets a challenge result step act on the finished ChallengeActivity.
 */
package jp.co.renmeto.quiz_kit.view.result.base;

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity;

public interface ChallengeResultPromoter {
    void promote(ChallengeActivity activity);
}
