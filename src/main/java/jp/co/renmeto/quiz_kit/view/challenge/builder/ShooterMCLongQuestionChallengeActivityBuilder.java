/*
 * Configures a long-form shooter multiple-choice challenge on DefaultChallengeActivityBuilder.
 * Question rows are inflated from the shooter description row layout, results come from a
 * user-input result generator, and the effect view is not limited to the maru case.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import android.view.LayoutInflater;

import jp.co.renmeto.quiz_kit.R;
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity;
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder;
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator;
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.UserInputQuestionResultContentGenerator;
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.DefaultQuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder;

public class ShooterMCLongQuestionChallengeActivityBuilder extends DefaultChallengeActivityBuilder implements ChallengeActivityBuilderInterface {

    @Override
    public QuestionCellViewRenderer buildQuestionCellViewRenderer(ChallengeActivity activity) {
        // Takes the inflater from the activity so rows are inflated with that activity as their
        // context.
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutId = R.layout.qk_shooter_description_question_row;
        return new DefaultQuestionCellViewRenderer(inflater, layoutId);
    }

    @Override
    protected QuestionResultContentGenerator buildQuestionResultContentGenerator(ChallengeActivity activity) {
        // Builds a new generator on each call rather than returning a shared instance.
        return new UserInputQuestionResultContentGenerator();
    }

    @Override
    public boolean isQuestionEffectViewShowOnlyMaru() {
        return false;
    }

    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(ChallengeActivity activity) {
        // Uses the standard multiple-choice content view holder; this builder sets its row layout
        // through the cell renderer above instead.
        return new MCQuestionContentViewHolder(activity);
    }
}
