package jp.co.renmeto.quiz_kit.model.entity.study

import android.content.Context
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject

/**
 * The shared base of subject groups, subjects, categories and quizzes: the CSV's id, name,
 * description and image, and the counts each level sums up from below.
 */
abstract class StudyObject(
    override val id: String,
    override val name: String,
    override val description: String,
    override val imageResID: Int
) : IStudyObject {

    /** The name as the lists show it; a CSV "\n" (backslash n) breaks the line. */
    override val modifiedName: String
        get() = name.replace("\\n", "\n")

    override val imageResIDOrNull: Int?
        get() = imageResID.takeIf { it != 0 }

    val hasImage: Boolean
        get() = imageResID != 0

    /** The intent extra under which this object's id travels. */
    abstract val intentSerialIDName: String

    abstract val clearedQuestionsCount: Int

    companion object {
        /**
         * The drawable named in the CSV (extension dropped), or 0 for a blank or unknown name.
         */
        fun imageResIDFromImageName(context: Context, imageName: String): Int {
            if (imageName.isBlank()) return 0
            return context.resources.getIdentifier(imageName.substringBeforeLast('.'), "drawable", context.packageName)
        }
    }
}
