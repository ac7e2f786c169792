package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

import text.AttributedText

class QuestionUseCaseImpl private constructor() : QuestionUseCase {

    companion object {
        val shared: QuestionUseCase = QuestionUseCaseImpl()
    }

    /**
     * The title in the small text style, like the subtitles of the lists.
     */
    override fun resultTitle(question: Question): AttributedText =
        AttributedText.create(question.title, R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)

    /**
     * A maru-batsu question answers with its seigo (right or wrong) text, any other with its answer.
     */
    override fun resultAnswer(question: Question): AttributedText =
        AttributedText.create(
            if (question.isMaruBatsu) question.seigoAnswer else question.answer,
            R.color.qk_theme_text_color
        )
}
