/*
 * Extends the study object with a subject's categories, gallery and test entries, group, bookmarks
 * and cleared count.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

interface ISubject : IStudyObject {
    val isGalleryEnabled: Boolean
    val lastQuizCategory: IQuizCategory
    val testQuiz: IStudyObject
    val galleryQuizCategories: List<IQuizCategory>
    val subjectGroup: ISubjectGroup
    val quizCategories: List<IQuizCategory>
    val clearedQuestionsCount: Int
    val bookmarks: IStudyObject
    val isFirstSubject: Boolean
    val isDaimon: Boolean
}
