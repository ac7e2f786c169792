/*
 * Builds a journal-entry user answer from the debit and credit item columns and renders both the
 * user's entry and the correct entry as HTML tables. The factory drops blank items, then joins
 * each side with ';' and the two sides with '&'. The question then judges that string, so the
 * input has the same form as plainAnswer.
 */
package jp.co.renmeto.quiz_kit.model.question

/**
 * A journal-entry (shiwake) answer: the debit (kari) and credit (kashi) items the user chose. The
 * question's answer is written "kari1;kari2&kashi1;kashi2" (each item "name:amount"); the answer is right when both sides
 * match it.
 */
class ShikakuBokiShiwakeQuestionUserAnswer(
    question: Question,
    answerKind: AnswerKind,
    userInput: String,
    val kariItems: List<String>,
    val kashiItems: List<String>
) : UserAnswer(question, answerKind, userInput) {

    val htmlTableUserInput: String
        get() = htmlTable(kariItems, kashiItems)

    val htmlTableAnswer: String
        get() {
            // A plainAnswer without '&' has no credit side, so the credit column comes out empty.
            val sides = question.plainAnswer.split("&")
            return htmlTable(items(sides.getOrElse(0) { "" }), items(sides.getOrElse(1) { "" }))
        }

    companion object {
        fun createShiwakeBokiShiwakeQuestionUserAnswer(
            question: Question,
            kariItems: Array<String>,
            kashiItems: Array<String>
        ): ShikakuBokiShiwakeQuestionUserAnswer {
            val kari = kariItems.filter { it.isNotBlank() }
            val kashi = kashiItems.filter { it.isNotBlank() }
            // Example: debit ["a:100", "", "b:50"] and credit ["c:150"] give "a:100;b:50&c:150".
            val input = kari.joinToString(";") + "&" + kashi.joinToString(";")
            return ShikakuBokiShiwakeQuestionUserAnswer(question, question.answerForString(input), input, kari, kashi)
        }

        private fun items(side: String): List<String> = side.split(";").filter { it.isNotBlank() }

        private fun htmlTable(kari: List<String>, kashi: List<String>): String {
            // Rows run to the longer side, and the shorter side's missing cells are left empty;
            // two debit items and one credit item give two rows, the second with an empty credit
            // cell.
            val rows = (0 until maxOf(kari.size, kashi.size)).joinToString("") {
                "<tr><td>${kari.getOrElse(it) { "" }}</td><td>${kashi.getOrElse(it) { "" }}</td></tr>"
            }
            return "<table class=\"qk_shiwake_table\">$rows</table>"
        }
    }
}
