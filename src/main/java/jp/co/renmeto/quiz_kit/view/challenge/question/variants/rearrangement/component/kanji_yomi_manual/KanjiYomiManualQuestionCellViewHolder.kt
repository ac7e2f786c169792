/*
 * Holds the description and explanation text views for a question cell; both must be assigned
 * before they are read.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.widget.TextView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder

class KanjiYomiManualQuestionCellViewHolder: QuestionCellViewHolder() {
    lateinit var description: TextView
    lateinit var explanation: TextView
}
