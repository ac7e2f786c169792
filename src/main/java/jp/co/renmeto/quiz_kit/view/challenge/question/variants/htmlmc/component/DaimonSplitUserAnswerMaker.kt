package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

/**
 * Radio choices of a split page, one question per page: a choice tap also tells the page's
 * handler, so the questions view knows when every question has a choice.
 */
class DaimonSplitUserAnswerMaker : BasicDaimonQuestionUserAnswerMaker() {

    override fun makeChoiceInputOnClickJavascript(): String = "onclick=\"appHandler.radioButtonSelected();\""

    companion object {
        val shared = DaimonSplitUserAnswerMaker()
    }
}
