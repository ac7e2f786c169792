/*
 * Holds the three resource IDs that style a quiz category: primary color, button background and
 * cell background. The factory looks each one up by a name built from the category's id. It
 * implements Serializable, with a fixed serialVersionUID, so a style can be passed in serialized
 * form.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.content.Context
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import java.io.Serializable
import kotlin.jvm.JvmField

class QKStyle(
    @JvmField val primaryColorResID: Int,
    val buttonBackgroundResID: Int,
    @JvmField val cellBackgroundResID: Int
) : Serializable {

    /**
     * Exposed as a plain field to Java callers. The same value is used for every instance.
     */
    @JvmField
    val textColor = -0x1 // white

    companion object {

        @JvmStatic
        fun createFromQuizCategory(context: Context, quizCategory: QuizCategory): QKStyle {

            // For an id of "abc", the lookups below use the names "abc_color",
            // "abc_button_background" and "abc_cell_background".
            val id = quizCategory.id

            val color = QuizDisplayUtils.getColorResourceId(context, String.format("%s_color", id))

            val buttonBackground = QuizDisplayUtils.getDrawableResourceId(
                context,
                String.format("%s_button_background", id)
            )

            val cellBackground = QuizDisplayUtils.getDrawableResourceId(
                context,
                String.format("%s_cell_background", id)
            )

            return QKStyle(color, buttonBackground, cellBackground)
        }

        private const val serialVersionUID = 1L
    }
}
