/*
 * Keeps user settings and records in the default SharedPreferences. Simple values sit under their
 * own keys. Purchases, ranking scores and anki card entries are stored as one JSON array string
 * per key, built by writeList and parsed back by readList with a per-item mapping. Every setter
 * commits with apply(), so later reads see the new value at once while the disk write happens in
 * the background. The shared instance is created lazily from the application.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.SharedPreferences
import android.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's data kept in the app's default SharedPreferences. Lists are stored as JSON arrays.
 */
interface SharedPreferencesGateway {
    var hiddenAwardGageCategoryIds: Set<String>
    var course: String?
    var hasShownSpecialQuizUnlockDialog: Boolean
    var useCount: Int
    var purchasedProducts: List<BillingPurchase>
    var rankingScores: List<RankingScore>
    var ankicardTable: List<AnkicardDataType>
}

class SharedPreferencesGatewayImpl(private val pref: SharedPreferences) : SharedPreferencesGateway {

    companion object {
        val shared: SharedPreferencesGateway by lazy {
            SharedPreferencesGatewayImpl(PreferenceManager.getDefaultSharedPreferences(QuizApplication.instance()))
        }

        /**
         * These key strings are what is stored on the device; renaming one leaves existing saved
         * values unread.
         */
        private const val KEY_HIDDEN_AWARD_GAGE = "qk_hidden_award_gage_category_ids"
        private const val KEY_COURSE = "qk_course"
        private const val KEY_SPECIAL_QUIZ_UNLOCK_DIALOG = "qk_has_shown_special_quiz_unlock_dialog"
        private const val KEY_USE_COUNT = "qk_use_count"
        private const val KEY_PURCHASED_PRODUCTS = "qk_purchased_products"
        private const val KEY_RANKING_SCORES = "qk_ranking_scores"
        private const val KEY_ANKICARD_TABLE = "qk_ankicard_table"
    }

    /**
     * The returned set is copied, because the one SharedPreferences hands out must not be
     * modified; a missing key gives an empty set.
     */
    override var hiddenAwardGageCategoryIds: Set<String>
        get() = pref.getStringSet(KEY_HIDDEN_AWARD_GAGE, null)?.toSet() ?: emptySet()
        set(value) = pref.edit().putStringSet(KEY_HIDDEN_AWARD_GAGE, value).apply()

    /**
     * Assigning null removes the stored value, so the getter gives null again.
     */
    override var course: String?
        get() = pref.getString(KEY_COURSE, null)
        set(value) = pref.edit().putString(KEY_COURSE, value).apply()

    override var hasShownSpecialQuizUnlockDialog: Boolean
        get() = pref.getBoolean(KEY_SPECIAL_QUIZ_UNLOCK_DIALOG, false)
        set(value) = pref.edit().putBoolean(KEY_SPECIAL_QUIZ_UNLOCK_DIALOG, value).apply()

    /**
     * Reads 0 when the count was never stored.
     */
    override var useCount: Int
        get() = pref.getInt(KEY_USE_COUNT, 0)
        set(value) = pref.edit().putInt(KEY_USE_COUNT, value).apply()

    /**
     * The JSON field names must match between getter and setter; getString throws JSONException if
     * a stored object lacks one.
     */
    override var purchasedProducts: List<BillingPurchase>
        get() = readList(KEY_PURCHASED_PRODUCTS) {
            BillingPurchase(it.getString("productID"), it.getString("purchaseToken"))
        }
        set(value) = writeList(KEY_PURCHASED_PRODUCTS, value) {
            JSONObject().put("productID", it.productID).put("purchaseToken", it.purchaseToken)
        }

    override var rankingScores: List<RankingScore>
        get() = readList(KEY_RANKING_SCORES) {
            // point is read and written as a long, so values beyond the Int range keep their size.
            RankingScore(it.getString("categoryId"), it.getInt("maruCount"), it.getInt("userAnswersCount"), it.getLong("point"))
        }
        set(value) = writeList(KEY_RANKING_SCORES, value) {
            JSONObject()
                .put("categoryId", it.categoryId)
                .put("maruCount", it.maruCount)
                .put("userAnswersCount", it.userAnswersCount)
                .put("point", it.point)
        }

    override var ankicardTable: List<AnkicardDataType>
        get() = readList(KEY_ANKICARD_TABLE) { AnkicardDataType(it.getString("id"), it.getInt("status")) }
        set(value) = writeList(KEY_ANKICARD_TABLE, value) {
            JSONObject().put("id", it.id).put("status", it.status)
        }

    /**
     * A missing key returns an empty list before any parsing. A stored value that is not an array
     * of objects throws JSONException. Example: [{"id":"a","status":1}] gives one
     * AnkicardDataType("a", 1).
     */
    private fun <T> readList(key: String, read: (JSONObject) -> T): List<T> {
        val array = JSONArray(pref.getString(key, null) ?: return emptyList())
        return (0 until array.length()).map { read(array.getJSONObject(it)) }
    }

    /**
     * Always replaces the whole stored list; an empty list is stored as "[]" and reads back as an
     * empty list.
     */
    private fun <T> writeList(key: String, list: List<T>, write: (T) -> JSONObject) {
        val array = JSONArray()
        list.forEach { array.put(write(it)) }
        pref.edit().putString(key, array.toString()).apply()
    }
}
