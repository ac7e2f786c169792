/*
 * Configures the button variant of a shooter challenge on top of ShooterChallengeActivityBuilder
 * by supplying a button content view holder, a music player and a shared result generator, and by
 * switching off the maru-only effect view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity;
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder;
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer;
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator;
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.ShooterButtonQuestionResultContentGenerator;
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component.ShooterButtonQuestionContentViewHolder;

public class ShooterButtonQuestionChallengeActivityBuilder extends ShooterChallengeActivityBuilder {
    /**
     * Holds the view holder from the latest buildQuestionContentViewHolder call; it is null until
     * that method runs and is replaced on each call.
     */
    private QuestionContentViewHolder mContentViewHolder;

    @Override
    public ChallengeMusicPlayer buildChallengeMusicPlayer(ChallengeActivity activity) {
        // The flags true and false go straight to ChallengeMusicPlayer, which gives them their
        // meaning.
        return new ChallengeMusicPlayer(true, false);
    }

    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(ChallengeActivity activity) {
        mContentViewHolder = new ShooterButtonQuestionContentViewHolder(activity);
        return mContentViewHolder;
    }

    @Override
    public boolean isQuestionEffectViewShowOnlyMaru() {
        return false;
    }

    @Override
    protected QuestionResultContentGenerator buildQuestionResultContentGenerator(ChallengeActivity activity) {
        return ShooterButtonQuestionResultContentGenerator.I;
    }
}
