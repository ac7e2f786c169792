/*
 * Common identity, naming, image and question-count properties, shared by subjects and quiz
 * categories.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

interface IStudyObject {
    val id: String
    val name: String
    val modifiedName: String
    val logName: String
    val description: String
    val imageResIDOrNull: Int?
    val imageResID: Int
    val questionsCount: Int
    val challengedQuestionsCount: Int
}
