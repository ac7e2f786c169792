/*
 * Declares access to the user's settings and records: course, dialog and sound flags, the use
 * count, whether ads are removed, award gage visibility per category, survival ranking data by id,
 * and the saved anki card ids with statuses.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.ankicard.Ankicard
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AnkicardDataType

/** ユーザーデータ（設定・記録）にアクセスするためのインターフェース */
interface UserDataRepository {
    var course: String?
    var hasShownSpecialQuizUnlockDialog: Boolean
    var useCount: Int
    val isEnableAdFree: Boolean
    var isSoundOn: Boolean

    fun isAwardGageHidden(categoryId: String): Boolean
    fun showAwardGage(categoryId: String)
    fun hideAwardGage(categoryId: String)

    fun saveRankingData(value: QuizCategorySurvival?, id: String)
    fun loadRankingData(id: String): QuizCategorySurvival?

    fun saveAnkicard(ankicards: List<Ankicard>)
    fun loadAnkicardData(): List<AnkicardDataType>
}
