/*
 * Subclass of Question that changes only the category label, prefixing it with the subject name
 * that QAU.getJaSubjectName returns for the subject id.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAU

class QAQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    override fun buildQuestionCategoryString(): String {
        // When the quiz name already contains the category name, the category name is left out.
        // For example, category "A" with quiz "A-3" gives "<subject> A-3", and quiz "3" gives
        // "<subject> A No.3".
        return if (quiz != null && quiz?.name?.contains(quizCategory.name) == true)
            QAU.getJaSubjectName(quizCategory.subject.id) + " " + (quiz?.name ?: "")
        else
            QAU.getJaSubjectName(quizCategory.subject.id) + " " + quizCategory.name + " No." + (quiz?.name ?: "")
    }

}
