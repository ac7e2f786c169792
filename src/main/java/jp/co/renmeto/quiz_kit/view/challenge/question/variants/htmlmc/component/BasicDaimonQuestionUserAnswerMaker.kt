/*
 * Reads the user's radio choices out of the page. The head script's collectUserInputs maps each
 * checked radio's name to its value as an integer, and makeUserAnswersFrom turns that JSON back
 * into answers by question id.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import org.json.JSONObject

/**
 * Radio choices: collectUserInputs() returns the checked choice index by question id, and each
 * answered question gives a choice answer. Unanswered questions give none.
 */
open class BasicDaimonQuestionUserAnswerMaker : DaimonQuestionUserAnswerMaker {

    override fun makeCollectUserAnswersHeadJavaScript(): String =
        "function collectUserInputs() {\n" +
            "  var inputs = {};\n" +
            "  [].forEach.call(document.querySelectorAll('input[type=radio]:checked'), function(e) { inputs[e.name] = parseInt(e.value); });\n" +
            "  return inputs;\n" +
            "}"

    override fun makeChoiceInputOnClickJavascript(): String = ""

    override fun makeUserAnswersFrom(questions: List<Question>, value: String): List<UserAnswer> {
        val inputs = JSONObject(value)
        // The index is the question's place in questions; for example, questions [a, b] with {"b":
        // 2} give one answer, for b at index 1 with choice 2.
        return questions.mapIndexedNotNull { index, question ->
            if (inputs.has(question.id)) MCUserAnswer(question, index, inputs.getInt(question.id)) else null
        }
    }
}
