/*
 * Supplies the kanji-yomi-manual pieces of a challenge screen by overriding factory methods of
 * DefaultChallengeActivityBuilder, each taking the ChallengeActivity and returning one component.
 * The effect and result view holder factories read the generator built by
 * buildQuestionResultContentGenerator back through the inherited questionResultContentGenerator,
 * so that generator must exist before either of them is called. isQuestionEffectViewShowOnlyMaru
 * is passed to both the effect view holder and the music player, so both always get the same
 * value.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual.KanjiYomiManualQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual.KanjiYomiManualQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual.KanjiYomiManualQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual.KanjiYomiManualQuestionResultEffectViewHolder

class KanjiYomiManualQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    /**
     * Fixed at false. buildQuestionResultEffectViewHolder and buildChallengeMusicPlayer both read
     * it, so changing it changes both components together.
     */
    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    /**
     * Reuses the shuriken description string rather than one of its own.
     */
    override val challengeDescriptionResID: Int
        get() = R.string.qk_challenge_description_shuriken

    /**
     * Ignores quizCategory: every category gets NORMAL_PARAM.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam = SurvivalChallengeParam.NORMAL_PARAM

    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): KanjiYomiManualQuestionCellViewRenderer =
            KanjiYomiManualQuestionCellViewRenderer(LayoutInflater.from(challengeActivity))

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            KanjiYomiManualQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_kanji_yomi_manual_question_content, R.id.qk_challenge_question_description)

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator =
            KanjiYomiManualQuestionResultContentGenerator(challengeActivity.challengeResolver.challenge, bookmarksEnabled(challengeActivity))

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder =
            KanjiYomiManualQuestionResultEffectViewHolder(challengeActivity, isQuestionEffectViewShowOnlyMaru,questionResultContentGenerator.hasAnswerView, true)

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder =
            KanjiYomiManualQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder)

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer =
            ChallengeMusicPlayer(true, isQuestionEffectViewShowOnlyMaru).apply {
                isPlayQuestionLevel2Sound = true
            }
}
