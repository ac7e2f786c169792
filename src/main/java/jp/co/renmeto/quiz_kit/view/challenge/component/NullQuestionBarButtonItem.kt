/*
 * Singleton QuestionBarButtonItem that adds nothing to its base class.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

object NullQuestionBarButtonItem : QuestionBarButtonItem()
