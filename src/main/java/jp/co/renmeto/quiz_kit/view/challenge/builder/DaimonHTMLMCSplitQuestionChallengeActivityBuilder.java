/*
 * Configures the split form of a Daimon HTML multiple-choice challenge by extending
 * DaimonHTMLMCQuestionChallengeActivityBuilder, changing only the content view holder and the
 * description text resource.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder;

import jp.co.renmeto.quiz_kit.R;
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity;
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder;
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder;

public class DaimonHTMLMCSplitQuestionChallengeActivityBuilder extends DaimonHTMLMCQuestionChallengeActivityBuilder {
    @Override
    public QuestionContentViewHolder buildQuestionContentViewHolder(ChallengeActivity activity) {
        // Passes true as the second constructor argument, and
        // DaimonHTMLMCQuestionContentViewHolder decides what that flag does.
        return new DaimonHTMLMCQuestionContentViewHolder(activity, true);
    }

    @Override
    public int getChallengeDescriptionResID() {
        return R.string.qk_challenge_description_daimon_html_mc_split;
    }
}
