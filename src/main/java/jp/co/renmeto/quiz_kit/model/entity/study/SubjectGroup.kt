/*
 * Groups subjects under one name that serves as both id and name. subjects starts empty, and the
 * counts and gallery category reflect whatever subjects it holds at the time of each read, summing
 * their counts anew.
 */
package jp.co.renmeto.quiz_kit.model.entity.study

import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubjectGroup

/**
 * A course: the subjects whose root CSV rows name the same group. Its id is the group name.
 */
class SubjectGroup(name: String) : StudyObject(name, name, "", 0), ISubjectGroup {

    override val logName = "subject_groups"
    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.subject_group_id"

    override val subjects: MutableList<Subject> = ArrayList()

    /**
     * The first gallery-enabled category across the subjects in list order, or null when there is
     * none.
     */
    override val galleryQuizCategory: QuizCategory?
        get() = subjects.flatMap { it.galleryQuizCategories }.firstOrNull()

    override val isGalleryEnabled: Boolean
        get() = galleryQuizCategory != null

    override val questionsCount: Int
        get() = subjects.sumOf { it.questionsCount }

    override val challengedQuestionsCount: Int
        get() = subjects.sumOf { it.challengedQuestionsCount }

    override val clearedQuestionsCount: Int
        get() = subjects.sumOf { it.clearedQuestionsCount }
}
