package jp.co.renmeto.quiz_kit.view.study.builder

import android.app.Activity
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory

/**
 * Extra study content a category offers beside its quizzes, shown as a cell with its name and
 * image.
 */
open class StudyContentManager(
    val name: String,
    val imageResId: Int,
) {
    /**
     * Opens the content's own screen for the category; a content with no screen does nothing.
     */
    open fun open(activity: Activity, category: IQuizCategory) = Unit
}

/**
 * Holds a place in a category's list of contents without showing a cell.
 */
class NullStudyContentManager : StudyContentManager("", 0)
