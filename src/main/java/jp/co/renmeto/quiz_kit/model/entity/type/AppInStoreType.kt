package jp.co.renmeto.quiz_kit.model.entity.type

import jp.co.renmeto.quiz_kit.R

/**
 * The maker's companion apps a question can be looked up in, by store bundle id, with the icon
 * and name the store dialog shows.
 */
enum class AppInStoreType(val bundleId: String, val iconResId: Int, val nameResId: Int) {
    KANJIKENSAKUPLUS("jp.co.renmeto.kanjikensakuplus", R.drawable.qk_icon_kanjikensakuplus, R.string.qk_app_name_kanjikensakuplus),
    DICTIONARYEIWA("jp.co.renmeto.dictionaryeiwa", R.drawable.qk_icon_dictionaryeiwa, R.string.qk_app_name_dictionaryeiwa);
}
