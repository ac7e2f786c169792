/*
 * Plain holder for one question cell's views, filled in by callers; bookmarkButton always reads
 * null and discards assignments.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.View
import android.widget.ImageView

open class QuestionCellViewHolder {
    var view: View? = null
    var resultIcon: ImageView? = null
    var indicator: View? = null
    var bookmarkButton: View?
        get() = null
        set(value) {}
}
