/*
 * Measures a string's width, ascent and full line height in whole pixels from a Paint; all three
 * are zero when paint is null or text is blank.
 */
package app.util

import android.graphics.Paint

class TextMetrics(paint: Paint?, text: String) {
    var width: Int
    var ascent: Int
    var height: Int

    init {
        if (paint == null || text.isBlank()) {
            width = 0
            ascent = 0
            height = 0
        } else {
            val fontMetrics = paint.fontMetrics
            width = paint.measureText(text).toInt()
            ascent = (-fontMetrics.ascent).toInt()
            height = (-fontMetrics.ascent + fontMetrics.descent).toInt()
        }
    }
}
