/*
 * Turns one CSV row, already split into an array, into a question whose columns are read at fixed
 * positions in init, with ".m4a" removed from sound paths. It also holds per-play state: the
 * owning quiz, bookmark, cleared and challenged flags, and the user's input. Most derived values
 * go through answerArray to answer and then to normalizedAnswer. A subclass that overrides
 * answerArray therefore changes judging in answerForString, the maru/batsu helpers and
 * playerTitle. Bookmark changes are delegated to quizCategory.bookmarks.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.ScoringCriteriaType
import util.csvField
import util.csvFields
import java.util.regex.Pattern

/**
 * 問題同士の抽象（インターフェース）として機能する
 */
open class Question(val quizCategory: QuizCategory, csvArray: Array<String>) : IQuestion {

    // CSVカラム
    final override val id: String
    val quizID: String
    final override val description: String
    val description2: String
    final override val imagePath: String
    final override val soundPath: String
    final override val plainAnswer: String
    final override val choices: List<String>
    val choiceImagePaths: List<String>
    final override val answerExplanation: String
    val answerImagePath: String
    val answerSoundPath: String
    final override val hintDescription: String
    val hintImagePath: String
    val hintSoundPath: String
    final override val extraDescription: String
    val extraImagePath: String
    val extraSoundPath: String
    final override val descriptionAnswer: String
    val choiceAnswers: List<String>

    final override val questionType: QuestionType
    val scoringCriteria: ScoringCriteriaType
    final override val wordCountRange: IntRange

    // 保持している値
    var quiz: Quiz? = null
    /**
     * toggleBookmark and reset never write this field; they go through quizCategory.bookmarks
     * instead.
     */
    override var isBookmarked: Boolean = false
    var isCleared: Boolean = false
    var isChallenged: Boolean = false
    /**
     * answer prefers this value when it is one of answerArray's entries.
     */
    var userInputAnswer: String? = null


    // 定数（init で代入するため final）
    val playerTitle: String
    val playerTitleSoundPath: String
    val playerSubtitle: String
    val playerSubtitleSoundPath: String

    // 動的計算によって定数化
    override val orderedChoices: List<Pair<Int, String>> by lazy {
        if (isRandomChoices)
            choices.indices.toList().shuffled().map { Pair(it, choices[it]) }
        else
            choices.indices.map { Pair(it, choices[it]) }
    }

    init {

        // Indexing directly into columns 0 to 6 needs a row of at least seven entries, or it
        // throws ArrayIndexOutOfBoundsException.
        this.id = csvArray[CSV_ID_COL]
        this.quizID = csvArray[CSV_QUIZ_ID_COL]
        this.description = csvArray[CSV_DESCRIPTION_COL]
        this.description2 = csvArray[CSV_DESCRIPTION2_COL]
        this.imagePath = csvArray[4]
        this.soundPath = csvArray[5].removeSoundPathExtension()
        this.plainAnswer = csvArray[6]
        // Ten consecutive columns, as the inline ranges note.
        this.choices = csvArray.csvFields(7, 10) // 7 ... 16
        this.choiceImagePaths = csvArray.csvFields(17, 10) // 17 ... 26
        this.answerExplanation = csvArray.csvField(27)
        this.answerImagePath = csvArray.csvField(28)
        this.answerSoundPath = csvArray.csvField(29).removeSoundPathExtension()
        this.hintDescription = csvArray.csvField(30)
        this.hintImagePath = csvArray.csvField(31)
        this.hintSoundPath = csvArray.csvField(32).removeSoundPathExtension()
        this.extraDescription = csvArray.csvField(33)
        this.extraImagePath = csvArray.csvField(34)
        this.extraSoundPath = csvArray.csvField(35).removeSoundPathExtension()
        // A blank column 36 falls back to the question text.
        this.descriptionAnswer = if (csvArray.csvField(36).isNotBlank()) csvArray.csvField(36) else description
        this.choiceAnswers = csvArray.csvFields(37, 10) // 37 ... 46

        // When column 47 does not give a type, the category's question type is used.
        this.questionType = QuestionType.createFromCSVString(csvArray.csvField(47)) ?: quizCategory.questionType
        this.scoringCriteria = ScoringCriteriaType.fromValue(csvArray.csvField(48))
        this.wordCountRange = csvArray.csvField(49).closedRange()

        // This copies answer once at construction, while userInputAnswer is still null, so it is
        // answerArray's first entry and does not follow later input.
        this.playerTitle = answer
        this.playerTitleSoundPath = answerSoundPath
        this.playerSubtitle = description
        this.playerSubtitleSoundPath = soundPath
    }

    override fun toggleBookmark() {
        quizCategory.bookmarks.toggleIsBookmarked(this)
    }

    /**
     * Matching is exact string equality with no trimming: answer "東京" with input "東京 " is BATSU.
     * Every WRITING question is judged MARU whatever the input.
     */
    override fun answerForString(string: String): AnswerKind {

        return if (normalizedAnswer == string || this.questionType == QuestionType.WRITING)
            AnswerKind.MARU
        else
            AnswerKind.BATSU
    }

    /**
     * Joins the inputs with no separator, so ["a","bc"] gives "abc".
     */
    open fun buildAnswer(userInputs: List<CharSequence>): String {

        return userInputs.joinToString("")
    }

    open fun buildQuestionCategoryString(): String {

        // With no quiz, only the category name is returned; otherwise the subject name comes first
        // and the category name is skipped if the quiz name already contains it.
        return if (quiz != null)
            if (quiz?.name?.contains(quizCategory.name) == true)
                quizCategory.subject.name + " " + quiz?.name ?: ""
            else
                quizCategory.subject.name + " " + quizCategory.name + " " + quiz?.name ?: ""
        else
            quizCategory.name
    }

    // 正解として受け付ける文字列
    open val answerArray: List<String>
        get() = listOf(plainAnswer)

    // Questionが取り得る回答の可能性を全て持つ配列
    open val answerKinds: List<AnswerKind>
        get() = SHARED_ANSWER_KINDS

    // 候補文字列配列
    open val candidateStrings: List<String>
        get() = choices.flatMap { it.map { it.toString() } }


    // Computed Property
    val choiceAnswersString: String
        get() = choiceAnswers.joinToString(",")

    /**
     * A sound alone does not count as answer content.
     */
    open val hasAnswerContents: Boolean
        get() = answerExplanation.isNotBlank() || answerImagePath.isNotBlank()

    val hasAnswerSound: Boolean
        get() = answerSoundPath.isNotBlank()

    val hasExtraSound: Boolean
        get() = extraSoundPath.isNotBlank()

    override val hasSound: Boolean
        get() = soundPath.isNotBlank()

    /**
     * Pairs with questionResultSoundPath, which prefers the question sound over the answer sound.
     */
    val hasQuestionResultSound: Boolean
        get() = hasSound || hasAnswerSound

    val title: String
        get() = description

    val is2Taku: Boolean
        get() = choices.size == 2

    /**
     * Choices may be given as text, images or both, so the larger of the two counts is taken.
     */
    val maxChoicesCount: Int
        get() = kotlin.math.max(choices.size, choiceImagePaths.size)

    val isOpen: Boolean
        get() = isCleared

    override val isRandomChoices: Boolean
        get() = true

    // 正解
    open val normalizedAnswer: String
        get() = answer

    /**
     * Example: answerArray ["1","one"] with input "one" gives "one", and with input "two" gives
     * "1". An empty answerArray makes first() throw.
     */
    val answer: String
        get() = answerArray.firstOrNull { it == userInputAnswer } ?: answerArray.first()
    val seigoAnswer: String
        get() = if (isChoiceMaru(answer)) "正" else "誤"
    /**
     * The result has the form <bundleID>://<storeId>/quiz_categories/<categoryId>/questions/<id>.
     */
    val deepLinkURL: String
        get() {
            val appServices = AppServices
            return appServices.config().bundleID +
                    "://" +
                    appServices.store().id +
                    "/quiz_categories/${quizCategory.id}/questions/$id"
        }
    /**
     * Returns -1 when there is no quiz, or when this question is not in its list.
     */
    val indexOnQuiz: Int
        get() = quiz?.questions?.indexOf(this) ?: -1
    val questionResultSoundPath: String
        get() = if (hasSound) soundPath else answerSoundPath
    /**
     * MARU means the answer is "○".
     */
    val marubatsuMaruAnswer: AnswerKind
        get() = if (isChoiceMaru(answer)) AnswerKind.MARU else AnswerKind.BATSU
    /**
     * MARU here means the answer is "×", not that the answer is "○".
     */
    val marubatsuBatsuAnswer: AnswerKind
        get() = if (isChoiceBatsu(answer)) AnswerKind.MARU else AnswerKind.BATSU
    /**
     * True only for exactly two choices ordered "○" and then "×".
     */
    val isMaruBatsu: Boolean
        get() = is2Taku && isChoiceMaru(choices[0]) && isChoiceBatsu(choices[1])

    // 正規化した正解がinput文字列で始まるかどうか
    fun isAnswerContainString(string: String): Boolean {
        // This is a prefix check, so an empty input is always true.
        return normalizedAnswer.startsWith(string)
    }

    // 改行と<small>要素を排除したplayerSubtitleを作成
    fun normalizedPlayerSubtitle(): String {
        val initialStr = playerSubtitle
        // The greedy ".+" removes everything from the first <small> to the last </small> on the
        // same line. Since "." skips line breaks, a span across lines is kept.
        val pattern = "\\<small\\>.+\\</small\\>"
        val regex = Pattern.compile(pattern)
        val matcher = regex.matcher(initialStr)
        val result1 = matcher.replaceAll("")
        // "\n\r" pairs go first, then lone "\n"; a lone "\r" stays. For example,
        // "A<small>b</small>\nC" becomes "AC".
        val result2 = result1.replace("\n\r".toRegex(), "")
        return result2.replace("\n".toRegex(), "")

    }

    // 正誤状態とブックマークをなくす
    fun reset() {
        // userInputAnswer and quiz are kept.
        isCleared = false
        isChallenged = false
        quizCategory.bookmarks.setIsBookmarked(this, false)
    }

    private fun String.removeSoundPathExtension(): String {
        return if (this.endsWith(".m4a"))
            // replace drops every ".m4a", so "a.m4a" becomes "a".
            this.replace(".m4a", "")
        else
            this
    }

    companion object {
        // constants
        const val CSV_ID_COL: Int = 0
        const val CSV_QUIZ_ID_COL: Int = 1
        const val CSV_DESCRIPTION_COL: Int = 2
        const val CSV_DESCRIPTION2_COL: Int = 3
        const val MARUBATSU_CHOICE_MARU: String = "○"
        const val MARUBATSU_CHOICE_BATSU: String = "×"

        /**
         * Index 0 is MARU and the other nine entries are BATSU.
         */
        val SHARED_ANSWER_KINDS: List<AnswerKind> = listOf( // 10個
                AnswerKind.MARU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU,
                AnswerKind.BATSU
        )

        fun isChoiceMaru(target: String): Boolean {

            // Exact match only, so "〇" or "○ " does not count.
            return target == MARUBATSU_CHOICE_MARU
        }

        fun isChoiceBatsu(target: String): Boolean {

            return target == MARUBATSU_CHOICE_BATSU
        }
    }

}
