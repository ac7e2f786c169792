/*
 * Declares what a single question exposes: answer, explanation and hint text, image and sound
 * paths, choice lists, type, allowed word-count range and bookmark state. Answers are checked
 * through answerForString, which classifies a string as an AnswerKind.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.QuestionType

interface IQuestion {
    val plainAnswer: String
    val answerExplanation: String
    val hintDescription: String
    /**
     * Blank when the question has no image.
     */
    val imagePath: String
    val soundPath: String?
    val hasSound: Boolean
    val choices: List<String>
    val orderedChoices: List<Pair<Int, String>>
    val isRandomChoices: Boolean
    val id: String
    val questionType: QuestionType
    val description: String
    val descriptionAnswer: String
    fun answerForString(str: String): AnswerKind
    val wordCountRange: IntRange
    val isBookmarked: Boolean
    val extraDescription: String // 長めの解説
    fun toggleBookmark()
}
