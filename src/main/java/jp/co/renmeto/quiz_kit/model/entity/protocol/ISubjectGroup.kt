package jp.co.renmeto.quiz_kit.model.entity.protocol

/**
 * A course: the subjects listed together on the subject list.
 */
interface ISubjectGroup : IStudyObject {
    val subjects: List<ISubject>
    val isGalleryEnabled: Boolean
    val galleryQuizCategory: IQuizCategory?
}
