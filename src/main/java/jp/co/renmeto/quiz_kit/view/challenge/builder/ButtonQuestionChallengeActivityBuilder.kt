/*
 * Sets up the defaults for button-answer challenge screens, which the flexible and kanji-reading
 * builders extend. It replaces three defaults: the content holder uses the generic button layout,
 * the description text is the button one, and survival mode gets a fixed parameter set.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonFixedContentViewHolder

/**
 * ボタン式の画面の設定
 */
open class ButtonQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return QuestionButtonFixedContentViewHolder(
            challengeActivity,
            R.layout.qk_challenge_button_question_content,
            R.id.qk_challenge_question_description
        )
    }

    override val challengeDescriptionResID: Int
        get() = R.string.qk_challenge_description_button

    /**
     * The category is ignored, so every quiz category gets SurvivalChallengeParam.NORMAL_PARAM.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return SurvivalChallengeParam.NORMAL_PARAM
    }
}
