/*
 * Groups the bitmaps for the SELECTED, USED and UNUSED states; rect is sized from the selected
 * bitmap only.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.graphics.Bitmap
import android.graphics.Rect

data class QuestionButtonBitmapResource constructor(
    val selected: Bitmap,
    val used: Bitmap,
    val unused: Bitmap,
) {
    val rect = Rect(0, 0, selected.width, selected.height)
}
