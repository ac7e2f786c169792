package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.HTMLMCSimpleQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

/**
 * The HTML multiple-choice result: the user's answer, the right answer and the explanation as HTML.
 */
class HTMLMCQuestionResultContentGenerater :
    QuestionResultContentGenerator by HTMLMCSimpleQuestionResultContentGenerator()
