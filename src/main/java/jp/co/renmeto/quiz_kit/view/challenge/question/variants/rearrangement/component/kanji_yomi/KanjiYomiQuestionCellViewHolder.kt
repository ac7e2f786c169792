/*
 * Holds the kanji-reading description view for one result-list cell.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi

import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder

class KanjiYomiQuestionCellViewHolder : QuestionCellViewHolder() {
    var descriptionView: KanjiYomiQuestionDescriptionView? = null
}
