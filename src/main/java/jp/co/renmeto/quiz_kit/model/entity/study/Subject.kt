/*
 * Builds a subject from its root CSV row and eagerly loads its categories from the locale-chosen
 * raw CSV named by its id. Each category in turn loads its own questions and quizzes. Question
 * counts are not stored: the subject-level counts and the bookmark counts sum the categories'
 * getters on every read, and reset cascades down through each category.
 */
package jp.co.renmeto.quiz_kit.model.entity.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import util.CsvLoader

/**
 * A subject, one row of the app's root CSV (see Model): 0 id, 1 name, 2 description, 3 image.
 * Its categories are the rows of the raw CSV named by its id (see QuizCategory).
 */
class Subject(context: Context, override val subjectGroup: SubjectGroup, csvArray: Array<String>) :
    StudyObject(
        csvArray[0], csvArray[1], csvArray[2],
        imageResIDFromImageName(context, csvArray[3])
    ), ISubject {

    override val logName = "subjects"
    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.subject_id"

    /**
     * Loaded while the subject is being built. Passing this lets each category reach back to its
     * subject and, through it, the subject group.
     */
    override val quizCategories: List<QuizCategory> = CsvLoader.load(
        context,
        LocaleEnFeature.getLocaledRawResourceId(context, id)
    ) { fields, _ -> QuizCategory(context, this, fields) }

    override val bookmarks: Bookmarks = Bookmarks(this, context.getString(R.string.qk_feature_bookmarks))

    /**
     * With no category rows, last() here and first() in testQuiz throw NoSuchElementException.
     */
    override val lastQuizCategory: QuizCategory
        get() = quizCategories.last()

    /** The test quiz of the subject's first category. */
    override val testQuiz: IStudyObject
        get() = quizCategories.first().quizzes.specialQuiz

    override val galleryQuizCategories: List<QuizCategory>
        get() = quizCategories.filter { it.gallery.enabled }

    override val isGalleryEnabled: Boolean
        get() = galleryQuizCategories.isNotEmpty()

    /**
     * Compared by identity, so only this exact instance counts as first, not another subject with
     * an equal id.
     */
    override val isFirstSubject: Boolean
        get() = subjectGroup.subjects.firstOrNull() === this

    /**
     * True when at least one category's challenge builder class name starts with "Daimon".
     */
    override val isDaimon: Boolean
        get() = quizCategories.any { it.isDaimon }

    override val questionsCount: Int
        get() = quizCategories.sumOf { it.questionsCount }

    override val challengedQuestionsCount: Int
        get() = quizCategories.sumOf { it.challengedQuestionsCount }

    override val clearedQuestionsCount: Int
        get() = quizCategories.sumOf { it.clearedQuestionsCount }

    fun reset() {
        quizCategories.forEach { it.reset() }
    }

    /** The bookmarked questions of all the subject's categories. */
    class Bookmarks(val subject: Subject, name: String) : StudyObject(subject.id + "_bookmarks", name, "", 0) {
        override val logName = "bookmarks"
        override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.bookmarks_id"

        /**
         * Sums each category's bookmark count, which itself refilters the loaded questions, so the
         * total reflects the current bookmark flags.
         */
        override val questionsCount: Int
            get() = subject.quizCategories.sumOf { it.bookmarks.questionsCount }

        override val challengedQuestionsCount: Int
            get() = subject.quizCategories.sumOf { it.bookmarks.challengedQuestionsCount }

        override val clearedQuestionsCount: Int
            get() = subject.quizCategories.sumOf { it.bookmarks.clearedQuestionsCount }
    }
}
