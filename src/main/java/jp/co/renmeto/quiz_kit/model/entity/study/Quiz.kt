/*
 * Models one quiz inside a QuizCategory: its questions, cached progress counts, best record time
 * and links to neighbouring quizzes. It is built from resolved values, from an image name, or from
 * a CSV row read by field index. updateStatus recomputes the cleared and challenged counts from
 * the questions, and the count and score getters read only those caches. reset clears the caches
 * and the record; resetWithQuestions also resets each question. challengeQuestions picks the
 * questions for one play, either in order or shuffled.
 */
package jp.co.renmeto.quiz_kit.model.entity.study

import android.content.Context
import extensions.stringAt
import app.util.AppHelper
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz
import jp.co.renmeto.quiz_kit.model.question.Question
import java.util.Locale

open class Quiz(
    val quizCategory: QuizCategory,
    id: String,
    name: String,
    description: String,
    imageResID: Int,
    override val answerCount: Int,
    val instruction: String,
    override val questions: List<Question>
) : StudyObject(id, name, description, imageResID), IQuiz {

    override val logName = "quizzes"

    /**
     * Converts imageName to a resource ID through StudyObject before delegating to the primary
     * constructor.
     */
    constructor(
        context: Context,
        quizCategory: QuizCategory,
        id: String,
        name: String,
        description: String,
        imageName: String,
        answerCount: Int,
        instruction: String,
        questions: List<Question>
    )
            : this(
        quizCategory,
        id,
        name,
        description,
        StudyObject.imageResIDFromImageName(context, imageName),
        answerCount,
        instruction,
        questions
    )

    /**
     * Reads fields 0 to 3 as id, name, description and image name, field 6 as answerCount and
     * field 7 as the instruction; fields 4 and 5 are skipped. toInt throws NumberFormatException
     * on non-numeric text. This is the only constructor that sets each question's quiz back to
     * this instance.
     */
    constructor(
        context: Context,
        quizCategory: QuizCategory,
        csvArray: Array<String>,
        questions: List<Question>
    )
            : this(
        context, quizCategory,
        csvArray.stringAt(0),
        csvArray.stringAt(1),
        csvArray.stringAt(2),
        csvArray.stringAt(3),
        csvArray.stringAt(6).toInt(),
        csvArray.stringAt(7),
        questions
    ){
        // 各設問に親クイズを登録しておく
        questions.onEach { it.quiz = this }
    }

    override var mantenCount: Int = 0

    open val hasGotoTopButton: Boolean = true
    open val hasNextButton: Boolean = true

    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.quiz_id"
    override var indexInQuizCategory = 0

    override var cachedClearedQuestionsCount: Int = 0
    override var cachedChallengedQuestionsCount: Int = 0

    /**
     * -1 means no record yet; recordTimeString and updateRecordMillTime treat any negative value
     * as unset.
     */
    var recordMillTime: Long = -1

    open val cannotChallengeMessage: Int = 0
    open val hasRetryAd = false

    open val questionRecordable = true
    override val quizRecordable = true
    open val isShowRecordTimeOnChallengeResult = true

    fun addMantenCount() {
        mantenCount++
    }

    /**
     * Breadcrumb joined with " > ". The subject name is added only when the subject has more than
     * one category. The group name is added in that case too, but only when the group is non-null
     * and differs from the tracker's default group. For example, a lone category gives "Category >
     * Quiz".
     */
    fun generatePankuzu(): String {
        val breadcrumbs = ArrayList<String>().apply {
            if (quizCategory.subject.quizCategories.size > 1) {
                if (quizCategory.subject.subjectGroup != AppServices.AnalyticsTracker.defaultSubjectGroup()) {
                    quizCategory.subject.subjectGroup?.let {
                        add(it.name)
                    }
                }
                add(quizCategory.subject.name)
            }
            add(quizCategory.name)
            add(name) // 自分を追加
        }
        return breadcrumbs.joinToString(separator = " > ")
    }

    override val challengedQuestionsCount: Int
        get() = cachedChallengedQuestionsCount

    override val clearedQuestionsCount: Int
        get() = cachedClearedQuestionsCount

    /**
     * Shows milliseconds as seconds with one decimal, so 1500 gives "1.5".
     */
    override val recordTimeString: String
        get() = if (recordMillTime < 0) "-" else
            "%.1f".format(Locale.JAPAN, recordMillTime.toDouble() / 1000)

    /**
     * Returns null rather than throwing when the index is out of range.
     */
    fun getQuestion(index: Int): Question? {
        return if (index < 0 || index >= questions.size) {
            null
        } else {
            questions[index]
        }
    }

    override val questionsCount: Int
        get() = questions.count()

    open fun nextQuiz(): Quiz {
        return quizCategory.quizzes.getNextOf(this)
    }

    open fun prevQuiz(): Quiz {
        return quizCategory.quizzes.getPrevOf(this)
    }

    /**
     * Uses the shared AppHelper random source; List.random throws NoSuchElementException if
     * questions is empty.
     */
    override fun questionAtRandom(): Question {
        return questions.random(AppHelper.shared.random)
    }

    /**
     * Both scores scale by the category's questionScore: for example, 10 questions at 5 points
     * give a maxScore of 50.
     */
    override val maxScore: Int
        get() = questionsCount * quizCategory.questionScore

    override val score: Int
        get() = cachedClearedQuestionsCount * quizCategory.questionScore

    /**
     * Clears only this quiz's counters and record; the questions keep their own state.
     */
    override fun reset() {
        cachedClearedQuestionsCount = 0
        cachedChallengedQuestionsCount = 0
        mantenCount = 0
        recordMillTime = -1
    }

    fun resetWithQuestions() {
        reset()
        for (question in questions) {
            question.reset()
        }
    }

    open fun sameQuiz(): Quiz {
        return this
    }

    /**
     * Keeps the fastest time. It replaces the record when none exists or the new time is smaller,
     * and returns whether it did. For example, with a record of 8000, a new time of 7500 updates
     * it and returns true, while 8000 or 9000 returns false.
     */
    fun updateRecordMillTime(newRecordMillTime: Long): Boolean {
        val shouldUpdate = recordMillTime < 0L || recordMillTime > newRecordMillTime
        if (shouldUpdate) {
            recordMillTime = newRecordMillTime
        }
        return shouldUpdate
    }

    /**
     * Must run after question states change, because challengedQuestionsCount,
     * clearedQuestionsCount and score read only the values cached here.
     */
    fun updateStatus() {
        cachedClearedQuestionsCount = questions.count { it.isCleared }
        cachedChallengedQuestionsCount = questions.count { it.isChallenged }
    }

    @JvmOverloads
    open fun challengeQuestions(count: Int = this.answerCount,
                                isOrdered: Boolean = quizCategory.isChallengeQuestionsOrdered): List<Question> {
        // A count of 1 always picks one random question and ignores isOrdered.
        if (count == 1) {
            return ArrayList<Question>(1).apply{ add(questionAtRandom()) }
        }
        val originalQuestions: List<Question> =
            if (isOrdered) questions.toList()
            else questions.shuffled()
        if (count == questionsCount) {
            return originalQuestions
        }
        // With fewer than all questions, the first count questions are taken, so 10 questions and
        // a count of 3 give the first three; a count of 0 gives an empty list.
        if (count < questions.count()) {
            return originalQuestions.subList(0, count)
        }
        // With more than all questions, random extras are appended after all of them. For example,
        // 10 questions and a count of 12 add 2 random picks, which may repeat questions already in
        // the list.
        return originalQuestions + (0 until (count - questions.count())).map{
            questionAtRandom()
        }
    }
}
