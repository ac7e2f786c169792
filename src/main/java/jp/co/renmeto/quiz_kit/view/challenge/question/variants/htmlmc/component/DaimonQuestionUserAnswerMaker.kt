package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * How a daimon page collects the user's inputs: the script put into the page head (it defines
 * collectUserInputs()), the attributes of each choice input, and the answers made from what the
 * script returned.
 */
interface DaimonQuestionUserAnswerMaker {
    fun makeCollectUserAnswersHeadJavaScript(): String

    fun makeChoiceInputOnClickJavascript(): String

    fun makeUserAnswersFrom(questions: List<Question>, value: String): List<UserAnswer>
}
