/*
 * Adapts the Shikaku challenge setup to MathJax. The content view holder uses a MathJax-specific
 * layout and the answer web view comes from MathJaxViewProvider. The result generator is
 * ShikakuMathJaxQuestionContentGenerator rather than the Shikaku one.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax.MathJaxViewProvider
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuMathJaxQuestionContentGenerator

class ShikakuMathJaxQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return HTMLMCQuestionContentViewHolder
            .createLinearUseInputHTMLMCQuestionContentViewHolder(
                challengeActivity,
                R.layout.qk_challenge_html_mc_math_jax_question_content,
                isDescriptionViewRenderQuestionIndex
            )
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return ShikakuMathJaxQuestionContentGenerator()
    }

    override fun provideAnswerHTMLQuestionWebView(context: Context): HTMLQuestionWebView {
        // Returns a web view from MathJaxViewProvider for the given context in place of the
        // inherited answer web view.
        return MathJaxViewProvider.answerMathJaxHTMLQuestionWebView(context)
    }
}
