/*
 * Builds the Shiwake Boki variant on top of DaimonHTMLMCSplitQuestionChallengeActivityBuilder by
 * changing only how question content and result content are made. The content view holder gets the
 * shared DaimonShikakuBokiTableInputQuestionUserAnswerMaker as its JavaScript generator. Results
 * come from ShikakuBokiShiwakeQuestionResultContentGenerator.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCSplitQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonShikakuBokiTableInputQuestionUserAnswerMaker
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionResultContentGenerator

class DaimonShiwakeBokiQuestionChallengeActivityBuilder : DaimonHTMLMCSplitQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        // The safe cast leaves the holder as built when its description view is not the split
        // type: nothing is thrown and no generator is set.
        return DaimonHTMLMCQuestionContentViewHolder(challengeActivity, true).also {
            (it.questionDescriptionView as? DaimonHTMLMCSplitQuestionDescriptionView)?.setJavascriptGeneratorToQuestionsView(
                DaimonShikakuBokiTableInputQuestionUserAnswerMaker.shared
            )
        }
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        // Built with no arguments, so unlike DefaultQuestionResultContentGenerator it receives
        // neither the challenge nor the bookmark flag.
        return ShikakuBokiShiwakeQuestionResultContentGenerator()
    }
}
