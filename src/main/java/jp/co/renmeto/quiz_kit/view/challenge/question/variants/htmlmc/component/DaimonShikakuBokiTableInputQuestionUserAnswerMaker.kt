/*
 * Supplies the head script that returns the filled journal rows and parses what that script
 * returns. Choice inputs get no click script. Every question of the page is given a shiwake answer
 * built from the same kari and kashi arrays. The shared companion instance is the one reused
 * instance.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionDescriptionView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Journal-entry tables: collectUserInputs() returns the debit (kari) and credit (kashi) rows the
 * user filled in, which make a shiwake answer for the page's question.
 */
class DaimonShikakuBokiTableInputQuestionUserAnswerMaker : DaimonQuestionUserAnswerMaker {

    override fun makeCollectUserAnswersHeadJavaScript(): String =
        ShikakuBokiShiwakeQuestionDescriptionView.COLLECT_ANSWER_UTILS_JS +
            "function collectUserInputs() {\n" +
            "  const rows = [1,2,3,4];\n" +
            "  return {kari: getShiwakeItems(rows, \"kari\"), kashi: getShiwakeItems(rows, \"kashi\")};\n" +
            "}"

    /**
     * An empty string leaves the choice inputs with no onclick attribute.
     */
    override fun makeChoiceInputOnClickJavascript(): String = ""

    /**
     * The org.json calls throw if value is not a JSON object or lacks either key. For example,
     * {"kari":["a","b"],"kashi":["c"]} gives kari ["a","b"] and kashi ["c"] for each question.
     */
    override fun makeUserAnswersFrom(questions: List<Question>, value: String): List<UserAnswer> {
        val inputs = JSONObject(value)
        val kari = strings(inputs.getJSONArray("kari"))
        val kashi = strings(inputs.getJSONArray("kashi"))
        return questions.map {
            ShikakuBokiShiwakeQuestionUserAnswer.createShiwakeBokiShiwakeQuestionUserAnswer(it, kari, kashi)
        }
    }

    /**
     * Copies the elements in array order, so the row order from the page is kept.
     */
    private fun strings(array: JSONArray): Array<String> = Array(array.length()) { array.getString(it) }

    companion object {
        val shared = DaimonShikakuBokiTableInputQuestionUserAnswerMaker()
    }
}
