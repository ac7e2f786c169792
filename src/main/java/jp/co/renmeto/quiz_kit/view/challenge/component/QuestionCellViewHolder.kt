package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.View
import android.widget.ImageView

import bookmark.WritingAction

open class QuestionCellViewHolder {
    var view: View? = null
    var resultIcon: ImageView? = null
    var indicator: View? = null
    /**
     * The getter always returns null and the setter discards the value.
     */
    var bookmarkButton: WritingAction?
        get() = null
        set(value) {}
}
