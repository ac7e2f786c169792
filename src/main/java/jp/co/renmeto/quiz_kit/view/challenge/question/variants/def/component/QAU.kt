package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component

import android.util.TypedValue
import android.widget.Button
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * Styling shared by the QA input buttons.
 */
object QAU {
    /**
     * Text size from the dimension resource; with a style, its button background and text color.
     */
    fun setButtonStyle(button: Button, textSizeResID: Int, theme: QKStyle? = null) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.resources.getDimension(textSizeResID))
        button.isAllCaps = false
        button.setPadding(0, 0, 0, 0)
        if (theme != null) {
            if (theme.buttonBackgroundResID != 0) button.setBackgroundResource(theme.buttonBackgroundResID)
            button.setTextColor(theme.textColor)
        }
    }

    /**
     * The name of the subject with this id in the loaded (Japanese) content; empty when there is none.
     */
    fun getJaSubjectName(subjectId: String): String =
        Model.shared.subjects.firstOrNull { it.id == subjectId }?.name ?: ""
}
