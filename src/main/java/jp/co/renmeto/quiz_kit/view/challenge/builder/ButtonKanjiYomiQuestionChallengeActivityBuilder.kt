/*
 * Sets up the kanji-reading variant of the button challenge screen. It adds a kanji-reading cell
 * renderer and uses a fixed button content holder built from its own layout. The description text
 * id and the survival parameters still come from the button builder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.view.LayoutInflater

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonFixedContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi.KanjiYomiQuestionCellViewRenderer

/**
 * 漢字読み 画面設定
 */
class ButtonKanjiYomiQuestionChallengeActivityBuilder : ButtonQuestionChallengeActivityBuilder() {
    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer? {
        // The inflater is obtained from the activity, so the renderer inflates cells with the
        // activity as context.
        val inflater = LayoutInflater.from(challengeActivity)
        return KanjiYomiQuestionCellViewRenderer(inflater)
    }
    
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return QuestionButtonFixedContentViewHolder(
            challengeActivity,
            R.layout.qk_challenge_kanji_yomi_button_question_content,
            R.id.qk_challenge_question_description
        )
    }
}
