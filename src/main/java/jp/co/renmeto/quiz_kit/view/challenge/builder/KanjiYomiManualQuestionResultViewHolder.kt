/*
 * Result view holder for kanji-yomi-manual questions. It keeps the behaviour of
 * DrillQuestionResultViewHolder and only supplies its own answer view holder, built from a
 * dedicated answer layout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class KanjiYomiManualQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultContentGenerator: QuestionResultContentGenerator,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder)
    : DrillQuestionResultViewHolder(
        challengeActivity,
        questionResultContentGenerator,
        questionResultEffectViewHolder
) {
    override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
        // inflate with a non-null root attaches the layout to parent and returns parent. So view
        // is parent itself, and the ViewGroup cast below cannot fail.
        val view = LayoutInflater.from(context).inflate(R.layout.qk_challenge_kanji_yomi_manual_answer, parent)
        // The holder gets parent, which now contains the inflated answer layout, along with the
        // three ids and the generator from getContentGenerator().
        return KanjiYomiManualAnswerViewHolder(
                view as ViewGroup,
                R.id.qk_challenge_answer,
                R.id.qk_challenge_answer_text,
                R.id.qk_challenge_answer_image,
                getContentGenerator())
                .apply {
                    // Set on the holder after construction, before it is returned to the caller.
                    textQuota = 0.5f
                }
    }
}
