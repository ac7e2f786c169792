/*
 * Stands in for the user-data repository without touching storage. Its mutable properties keep
 * values in memory for the object's life, and every query returns a fixed result.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.ankicard.Ankicard
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AnkicardDataType

class UserDataRepositoryMock : UserDataRepository {
    override var course: String? = null
    override var hasShownSpecialQuizUnlockDialog: Boolean = false
    override var useCount: Int = 0
    /**
     * Fixed at false, so no purchase ever counts as ad-free.
     */
    override val isEnableAdFree: Boolean = false
    override var isSoundOn: Boolean = false

    override fun saveRankingData(value: QuizCategorySurvival?, id: String) {}

    /**
     * Saves are discarded, so this returns null even right after saveRankingData.
     */
    override fun loadRankingData(id: String): QuizCategorySurvival? {
        return null
    }

    override fun isAwardGageHidden(categoryId: String): Boolean {
        return false
    }

    override fun showAwardGage(categoryId: String) {
    }

    override fun hideAwardGage(categoryId: String) {
    }

    override fun saveAnkicard(ankicards: List<Ankicard>) {
    }

    override fun loadAnkicardData(): List<AnkicardDataType> {
        return listOf()
    }
}
