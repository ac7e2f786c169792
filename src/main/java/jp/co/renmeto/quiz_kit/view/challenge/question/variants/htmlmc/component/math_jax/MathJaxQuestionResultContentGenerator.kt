package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.HTMLMCSimpleQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

/**
 * The MathJax multiple-choice result as HTML; the MathJax answer view typesets it.
 */
class MathJaxQuestionResultContentGenerator private constructor() :
    QuestionResultContentGenerator by HTMLMCSimpleQuestionResultContentGenerator() {

    companion object {
        val I = MathJaxQuestionResultContentGenerator()
    }
}
