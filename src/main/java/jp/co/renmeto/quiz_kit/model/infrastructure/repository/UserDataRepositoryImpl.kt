/*
 * Stores per-user settings and progress by passing each property and call to the
 * shared-preferences gateway, except sound, which goes to soundPlayer. Most members read and write
 * the gateway on every access. The two observable properties read it once, when the instance is
 * built, and write it back on each assignment. Ranking scores for all categories share one flat
 * list keyed by category id.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import android.content.Context

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.ankicard.Ankicard
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AnkicardDataType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.InternalStorageGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.InternalStorageGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGatewayImpl

import kotlin.properties.Delegates

class UserDataRepositoryImpl(
    private val internalStorageGateway: InternalStorageGateway = InternalStorageGatewayImpl.shared,
    private val sharedPreferencesGateway: SharedPreferencesGateway = SharedPreferencesGatewayImpl.shared,
    private val context: Context = QuizApplication.instance().applicationContext,
    private val soundPlayer: GR = GR.instance()
) : UserDataRepository {

    companion object {
        /**
         * Built on first access with the default collaborators and then reused; other
         * collaborators need a direct constructor call.
         */
        val shared: UserDataRepository by lazy { UserDataRepositoryImpl() }
    }

    override fun isAwardGageHidden(categoryId: String): Boolean {
        return sharedPreferencesGateway.hiddenAwardGageCategoryIds.contains(categoryId)
    }

    override fun showAwardGage(categoryId: String) {
        // The stored set is copied and written back whole; removing an absent id changes nothing
        // but still writes.
        val arr = sharedPreferencesGateway.hiddenAwardGageCategoryIds.toMutableSet()
        arr.remove(categoryId)
        sharedPreferencesGateway.hiddenAwardGageCategoryIds = arr
    }

    override fun hideAwardGage(categoryId: String) {
        val arr = sharedPreferencesGateway.hiddenAwardGageCategoryIds.toMutableSet()
        // A set ignores duplicates, so hiding a category twice stores it once.
        arr.add(categoryId)
        sharedPreferencesGateway.hiddenAwardGageCategoryIds = arr
    }

    override var course: String?
        get() = sharedPreferencesGateway.course
        set(value) {
            sharedPreferencesGateway.course = value
        }

    /** 特別クイズの解放ダイアログ出現フラグ */
    override var hasShownSpecialQuizUnlockDialog: Boolean by Delegates.observable(
        sharedPreferencesGateway.hasShownSpecialQuizUnlockDialog
    ) { _, _, newValue ->
        sharedPreferencesGateway.hasShownSpecialQuizUnlockDialog = newValue
    }

    /** 使用回数 */
    override var useCount: Int by Delegates.observable(
        sharedPreferencesGateway.useCount
    ) { _, _, newValue ->
        sharedPreferencesGateway.useCount = newValue
    }

    /** 広告無料か */
    override val isEnableAdFree: Boolean
        get() {
            // Product ids with no matching BillingProductType are dropped; with no purchases the
            // result is false.
            val productIDs = sharedPreferencesGateway.purchasedProducts.mapNotNull {
                BillingProductType.fromValue(it.productID)
            }
            return productIDs.any { it.hasAdFreeFunction }
        }

    override fun saveRankingData(value: QuizCategorySurvival?, id: String) {
        // Scores of other categories are kept and those of this id replaced; a null value or empty
        // rankings just removes them. For example, stored A1, B1, A2 saved with two new A rankings
        // become B1 followed by the two new A scores.
        val scores = sharedPreferencesGateway.rankingScores.filter {
            it.categoryId != id
        }.toMutableList()

        val newScore = value?.rankings?.map {
            RankingScore(id, it.maruCount, it.userAnswersCount, it.point)
        } ?: emptyList()
        scores.addAll(newScore)
        sharedPreferencesGateway.rankingScores = scores
    }

    override fun loadRankingData(id: String): QuizCategorySurvival? {
        val rankings = sharedPreferencesGateway.rankingScores.filter {
            it.categoryId == id
        }.map {
            SurvivalRanking(it.maruCount, it.userAnswersCount, it.point)
        }.toMutableList()
        // No stored score for the id gives null rather than an empty category.
        if (rankings.isEmpty()) return null
        return QuizCategorySurvival().apply { mRankings = rankings }
    }

    /** サウンドON/OFF */
    override var isSoundOn: Boolean
        get() = soundPlayer.isSoundOn
        set(value) {
            // Reads and writes both go through soundPlayer, so this property keeps no state of its
            // own.
            soundPlayer.setIsSoundOn(context, value)
        }

    override fun saveAnkicard(ankicards: List<Ankicard>) {
        // Replaces the whole stored table, keeping only each card's id and status.
        sharedPreferencesGateway.ankicardTable = ankicards.map {
            AnkicardDataType(it.id, it.status)
        }
    }

    override fun loadAnkicardData(): List<AnkicardDataType> {
        return sharedPreferencesGateway.ankicardTable
    }
}
