/*
 * Loads a quiz category's questions from a CSV raw resource and answers queries over that fixed
 * list. The constructor resolves a Question subclass by name and builds one instance per CSV row.
 * It then copies the format flags from the first question, so those flags describe the category
 * only as far as the first row does. The progress counters start at zero and change only through
 * updateStatus, reset and the debug setter.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context

import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.Random

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.question.Question
import app.util.AppHelper
import util.CsvLoader

class CSVQuizCategoryQuestions(
    context: Context,
    quizCategory: QuizCategory, questionClassString: String
) : QuizCategoryQuestions(quizCategory) {
    override val hasSoundPath: Boolean
    override val isMaruBatsu: Boolean
    override val is2Taku: Boolean
    override val hasAnswerExplanation: Boolean
    override var clearedQuestionsCount: Int = 0
        private set
    override var challengedQuestionsCount: Int = 0
        private set

    override val loadedQuestions: List<Question>

    /**
     * For questionClassString "Text", the class looked up is
     * jp.co.renmeto.quiz_kit.model.question.TextQuestion. Construction throws if that class, or
     * its (QuizCategory, Array<String>) constructor, does not exist.
     */
    init {
        // Question subclass chosen by name, built from each CSV row
        val questionConstructor: Constructor<*> = Class.forName(
            "jp.co.renmeto.quiz_kit.model.question." + questionClassString + "Question"
        ).getConstructor(*arrayOf<Class<*>>(QuizCategory::class.java, Array<String>::class.java))

        // The raw resource name is the category id plus "_questions", resolved through the locale
        // feature; the row lambda ignores its second argument.
        loadedQuestions = CsvLoader.load<Question>(
            context,
            LocaleEnFeature.getLocaledRawResourceId(
                context,
                "${quizCategory.id}_questions"
            )
        ) { inputArray, _ ->
            questionConstructor.newInstance(quizCategory, inputArray) as Question
        }

        // 1番目の問題
        val q = loadedQuestions.first()
        // first() throws NoSuchElementException when the CSV yields no rows, so a category with no
        // questions cannot be built.
        hasSoundPath = q.hasSound
        isMaruBatsu = q.isMaruBatsu
        is2Taku = q.is2Taku
        hasAnswerExplanation = q.answerExplanation.isNotBlank()
    }

    override val first: Question
        get() = loadedQuestions.first()

    override val last: Question
        get() = loadedQuestions.last()

    override val questionsCount: Int
        get() = loadedQuestions.size

    override val survivalChallengeParam: SurvivalChallengeParam?
        get() = null

    override fun get(at: Int): Question {
        return loadedQuestions.get(at)
    }

    override fun getRandomQuestions(count: Int): List<Question> {
        // Shuffles a copy with a fresh nanoTime seed, so the stored list keeps its CSV order.
        val questions = loadedQuestions.shuffled(random = Random(System.nanoTime()))
        if (questions.size >= count) {
            return questions.subList(0, count)
        }

        // When count exceeds the list size, the whole shuffled list is followed by repeats taken
        // from its start. For example, with 3 questions and count 7, loopNum is 4 and the result
        // uses indexes 0, 1, 2 and then 0, 1, 2, 0.
        val qs = ArrayList<Question>(count)
        qs.addAll(questions)
        val loopNum = count - questions.size

        for (n in 0..loopNum - 1) {
            qs.add(questions[n % questions.size])
        }
        return qs
    }

    override fun indexOf(question: Question): Int {
        return loadedQuestions.indexOf(question)
    }

    override fun random(): Question {
        // Draws from the shared generator rather than the per-call seed used by
        // getRandomQuestions.
        return loadedQuestions.random(AppHelper.shared.random)
    }

    /**
     * Clears the counters and each question's own state, so a later updateStatus also counts from
     * the reset questions.
     */
    override fun reset() {
        challengedQuestionsCount = 0
        clearedQuestionsCount = 0
        for (question in loadedQuestions) {
            question.reset()
        }
    }

    override fun setClearedQuestionsCountForDebug(count: Int) {
        clearedQuestionsCount = count
    }

    /**
     * Recounts from each question's own flags, so these totals overwrite any value set through the
     * debug setter.
     */
    override fun updateStatus() {
        clearedQuestionsCount = 0
        challengedQuestionsCount = 0
        for (question in loadedQuestions) {
            if (question.isCleared) clearedQuestionsCount++
            if (question.isChallenged) challengedQuestionsCount++
        }
    }
}
