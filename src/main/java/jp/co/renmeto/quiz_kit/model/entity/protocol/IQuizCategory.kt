/*
 * Describes a quiz category as a study object placed under a subject. It exposes the category's
 * quizzes and bookmarks, progress counts, kanji and challenge settings, high-score data, and flags
 * for special quizzes, daimon mode and bookmarks.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.model.question.KanjiMode
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager

interface IQuizCategory : IStudyObject {
    val quizzes: IQuizCategoryQuizzes
    val rootStudyObject: IStudyObject
    val subject: ISubject
    val hasBookmarked: Boolean
    val bookmarks: IQuizCategoryBookmarks
    /**
     * Only studyContentManagers, questionType, qkStyle and challengeTime are mutable through this
     * interface; every other member is read-only here.
     */
    var studyContentManagers: List<StudyContentManager>
    val isMax: Boolean
    val remainingQuestionsCount: Int
    val clearedQuestionsCount: Int
    val kanjiMode: KanjiMode // 漢字モード
    val challengeType: ChallengeBuilderType // チャレンジ数の指定方法
    val gallery: IStudyObject // ギャラリーモード用のオブジェクト
    var questionType: QuestionType
    var qkStyle: QKStyle
    val highScore: String // ハイスコアを文字列で表現
    val awardCertificate: AwardCertificate? // ハイスコアの賞状
    val isSpecialQuizEnabled: Boolean // 特殊クイズの有効
    val canUnlockSpecialQuizzes: Boolean // 特殊クイズが開放可能か
    var challengeTime: Int // 設定したチャレンジ時間
    val isDaimon: Boolean // 大問クイズの設定になっているか
    val isFirstCategory: Boolean
    val isAllCleared: Boolean
    val isBookmarksEnabled: Boolean
}
