package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.content.SharedPreferences
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import util.CsvLoader
import util.csvField

/**
 * The study contents of the app: its courses (subject groups) and their subjects.
 *
 * The root CSV is the raw resource named by the app id ("trainingsekaishihs"); each row is a
 * subject: 0 id, 1 name, 2 description, 3 image, 4 course name. Courses keep the order in which
 * their names first appear; a blank course name puts the subject in the default course (the first).
 *
 * Progress (each question's cleared, challenged and bookmarked flags, each quiz's perfect-score
 * count and record time) is kept in the preferences file PROGRESS_PREFERENCES.
 */
class Model(val subjectGroups: List<SubjectGroup>, private val progress: SharedPreferences) {

    /** Every subject of every course, in CSV order. */
    val subjects: List<Subject>
        get() = subjectGroups.flatMap { it.subjects }

    /** True when the subjects are split into more than one course. */
    val hasStudySubjectGroup: Boolean
        get() = subjectGroups.size > 1

    /** The course shown first. */
    val defaultSubjectGroup: SubjectGroup
        get() = subjectGroups.first()

    /** Clears every question's progress and bookmark and every quiz's record, and saves that. */
    fun reset() {
        subjects.forEach { it.reset() }
        saveQuiz()
    }

    /** Writes the progress of every question and quiz. */
    fun saveQuiz() {
        val editor = progress.edit().clear()
        for (category in subjects.flatMap { it.quizCategories }) {
            for (question in category.questions.loadedQuestions) {
                val flags = (if (question.isCleared) CLEARED else 0) or
                        (if (question.isChallenged) CHALLENGED else 0) or
                        (if (question.isBookmarked) BOOKMARKED else 0)
                if (flags != 0) editor.putInt("q:${category.id}:${question.id}", flags)
            }
            for (quiz in category.quizzes.loadedQuizzes) {
                if (quiz.mantenCount != 0 || quiz.recordMillTime >= 0) {
                    editor.putString("quiz:${category.id}:${quiz.id}", "${quiz.mantenCount},${quiz.recordMillTime}")
                }
            }
        }
        editor.apply()
    }

    /** Reads back what saveQuiz wrote and recounts every quiz and category. */
    private fun restore() {
        for (category in subjects.flatMap { it.quizCategories }) {
            for (question in category.questions.loadedQuestions) {
                val flags = progress.getInt("q:${category.id}:${question.id}", 0)
                question.isCleared = flags and CLEARED != 0
                question.isChallenged = flags and CHALLENGED != 0
                question.isBookmarked = flags and BOOKMARKED != 0
            }
            for (quiz in category.quizzes.loadedQuizzes) {
                progress.getString("quiz:${category.id}:${quiz.id}", null)?.split(",")?.let {
                    quiz.mantenCount = it[0].toInt()
                    quiz.recordMillTime = it[1].toLong()
                }
            }
            category.updateStatus()
        }
    }

    companion object {
        const val ROOT_RESOURCE_NAME = "trainingsekaishihs"
        const val PROGRESS_PREFERENCES = "qk_study_progress"
        private const val CLEARED = 1
        private const val CHALLENGED = 2
        private const val BOOKMARKED = 4

        /** The contents loaded by the last load(). */
        lateinit var shared: Model
            private set

        /**
         * Reads the root CSV and everything below it, restores the saved progress, and keeps the
         * result in shared.
         */
        fun load(context: Context, rootResourceName: String = ROOT_RESOURCE_NAME): Model {
            val groups = LinkedHashMap<String, SubjectGroup>()
            val rows = CsvLoader.load(context, LocaleEnFeature.getLocaledRawResourceId(context, rootResourceName)) { fields, _ -> fields }
            val defaultName = rows.firstOrNull()?.csvField(4) ?: ""
            for (fields in rows) {
                val groupName = fields.csvField(4).ifBlank { defaultName }
                val group = groups.getOrPut(groupName) { SubjectGroup(groupName) }
                group.subjects.add(Subject(context, group, fields))
            }
            shared = Model(groups.values.toList(), context.getSharedPreferences(PROGRESS_PREFERENCES, Context.MODE_PRIVATE))
            shared.restore()
            return shared
        }
    }
}
