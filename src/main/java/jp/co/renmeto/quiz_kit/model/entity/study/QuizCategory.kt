package jp.co.renmeto.quiz_kit.model.entity.study

import android.content.Context
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.KanjiMode
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.resource.Res
import jp.co.renmeto.quiz_kit.model.study.CSVQuizCategoryQuestions
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryQuestions
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import util.csvField

/**
 * A category of a subject, one row of the subject's CSV:
 * 0 id, 1 name, 2 description, 3 image, 4 challenge builder class name (ChallengeBuilderType),
 * 5 question class name ("" for Question, "QA" for QAQuestion ...), 6 question type ("word",
 * "description" ...), 7 challenge time in seconds (blank 0: untimed), 8 score per question
 * (blank 1), 9 "1" enables the test quiz and survival, 10 "1" enables the gallery,
 * 11 kanji mode ("yomi", "kaki" or blank).
 * Its questions come from "<id>_questions" and its quizzes from "<id>".
 */
class QuizCategory(context: Context, override val subject: Subject, csvArray: Array<String>) :
    StudyObject(
        csvArray[0], csvArray[1], csvArray[2],
        imageResIDFromImageName(context, csvArray[3])
    ), IQuizCategory {

    override val logName = "quiz_categories"
    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.quiz_category_id"

    override val challengeType: ChallengeBuilderType = ChallengeBuilderType.requireFromCsvString(csvArray[4])
    override var questionType: QuestionType = QuestionType.createFromCSVString(csvArray.csvField(6)) ?: QuestionType.WORD
    override var challengeTime: Int = csvArray.csvField(7).ifBlank { "0" }.toInt()
    val questionScore: Int = csvArray.csvField(8).ifBlank { "1" }.toInt()
    override val isSpecialQuizEnabled: Boolean = csvArray.csvField(9) == "1"
    override val kanjiMode: KanjiMode = KanjiMode.fromCsvString(csvArray.csvField(11))

    val questions: QuizCategoryQuestions = CSVQuizCategoryQuestions(context, this, csvArray.csvField(5))
    override val quizzes: QuizCategoryQuizzes = QuizCategoryQuizzes(context, this, questions.loadedQuestions)
    override val bookmarks: QuizCategoryBookmarks = QuizCategoryBookmarks(this, context.getString(R.string.qk_feature_bookmarks))
    override val gallery: Gallery = Gallery(this, csvArray.csvField(10) == "1")
    override var qkStyle: QKStyle = QKStyle.createFromQuizCategory(context, this)
    override var studyContentManagers: List<StudyContentManager> = emptyList()

    /** The survival rankings saved for this category. */
    val survival: QuizCategorySurvival by lazy { UserDataRepositoryImpl.shared.loadRankingData(id) ?: QuizCategorySurvival() }

    /** Quizzes ask their questions in CSV order, except the test quiz. */
    val isChallengeQuestionsOrdered: Boolean = true

    /**
     * The builder named by the challenge type: "<className>QuestionChallengeActivityBuilder" in
     * view.challenge.builder, the class name passed through the style. A new one each time.
     */
    val challengeActivityBuilder: ChallengeActivityBuilderInterface
        get() = Class.forName(
            "jp.co.renmeto.quiz_kit.view.challenge.builder." +
                    Res.style!!.getChallengeBuilderClass(challengeType.className) +
                    "QuestionChallengeActivityBuilder"
        ).getDeclaredConstructor().newInstance() as ChallengeActivityBuilderInterface

    override val rootStudyObject: IStudyObject
        get() = subject.subjectGroup

    override val questionsCount: Int
        get() = questions.questionsCount

    override val challengedQuestionsCount: Int
        get() = questions.challengedQuestionsCount

    override val clearedQuestionsCount: Int
        get() = questions.clearedQuestionsCount

    override val remainingQuestionsCount: Int
        get() = questionsCount - clearedQuestionsCount

    val unclearedQuestionsCount: Int
        get() = remainingQuestionsCount

    override val isMax: Boolean
        get() = clearedQuestionsCount >= questionsCount

    override val isAllCleared: Boolean
        get() = isMax

    /** Cleared: every question answered right at least once. */
    val isCleared: Boolean
        get() = isMax

    override val hasBookmarked: Boolean
        get() = bookmarks.questionsCount > 0

    override val isBookmarksEnabled: Boolean
        get() = true

    override val isDaimon: Boolean
        get() = challengeType.className.startsWith("Daimon")

    override val isFirstCategory: Boolean
        get() = subject.quizCategories.firstOrNull() === this

    /** The test quiz opens once the category is cleared. */
    override val canUnlockSpecialQuizzes: Boolean
        get() = isSpecialQuizEnabled && isCleared

    /** The summed best scores of the quizzes, e.g. "12 / 20". */
    override val highScore: String
        get() = "${quizzes.loadedQuizzes.sumOf { it.score }} / ${quizzes.loadedQuizzes.sumOf { it.maxScore }}"

    /** The category's certificate, once it is cleared. */
    override val awardCertificate: AwardCertificate?
        get() = if (isCleared) AppServices.getApplicationInformation().appType.makeQuizCategoryAwardCertificate(this) else null

    /** Re-reads the counts from the questions, after answers or a reset. */
    fun updateStatus() {
        questions.updateStatus()
        quizzes.loadedQuizzes.forEach { it.updateStatus() }
    }

    fun reset() {
        questions.reset()
        quizzes.loadedQuizzes.forEach { it.reset() }
    }

    /** The gallery entry of a category; it opens only where the CSV enables it. */
    class Gallery(val quizCategory: QuizCategory, val enabled: Boolean) : IStudyObject by quizCategory
}
