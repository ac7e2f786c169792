/*
 * Configures a challenge screen for multiple-choice questions by overriding factory hooks of
 * DefaultChallengeActivityBuilder. Each build method returns a new component: an HTML instruction
 * presenter, a multiple-choice content view holder and a user-input result generator. The activity
 * argument is passed on only to the content view holder. The class is open, and
 * MathJaxMCQuestionChallengeActivityBuilder inherits its instruction presenter and its survival
 * parameters.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.UserInputQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

open class MCQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder(), ChallengeActivityBuilderInterface {

    override fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter {
        return HTMLChallengeInstructionPresenter()
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return MCQuestionContentViewHolder(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return UserInputQuestionResultContentGenerator()
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    /**
     * Picks the survival parameters by question type: a category whose questionType.isDescription
     * is true gets MC_DESCRIPTION_PARAM, and any other category gets MC_WORD_PARAM.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return if (quizCategory.questionType.isDescription) {
            SurvivalChallengeParam.MC_DESCRIPTION_PARAM
        } else {
            SurvivalChallengeParam.MC_WORD_PARAM
        }
    }
}
