/*
 * Holds a question cell's description view, answer view and sound button;
 * DefaultQuestionCellViewRenderer fills them, and each may stay null.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.widget.TextView
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewHolder

class DefaultQuestionCellViewHolder : QuestionCellViewHolder() {
    var descriptionView: TextView? = null
    var answerView: TextView? = null
    var playSoundButton: PlaySoundImageButton? = null
}
