/*
 * Configures a kanji-yomi challenge on top of DefaultChallengeActivityBuilder. It overrides only
 * the description, cell renderer, question content holder and survival parameters; every other
 * component comes from the base builder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi.KanjiYomiQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken.ShurikenQuestionContentViewHolder

class KanjiYomiQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    /**
     * Shares the shuriken description string with KanjiYomiManualQuestionChallengeActivityBuilder.
     */
    override val challengeDescriptionResID = R.string.qk_challenge_description_shuriken

    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer =
            KanjiYomiQuestionCellViewRenderer(LayoutInflater.from(challengeActivity))

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            ShurikenQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_kanji_yomi_question_content, R.id.qk_challenge_question_description)

    /**
     * Same for every category: quizCategory is not consulted.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam = SurvivalChallengeParam.NORMAL_PARAM
}
