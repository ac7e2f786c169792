package jp.co.renmeto.quiz_kit.model.award_certificate

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * A certificate for clearing every question of a category (or of the whole app): whom it honours
 * (title) and its wording (text).
 */
class AwardCertificate(val title: String, val text: String) {

    /** The label of the challenge list's certificate cell, e.g. "認定証を見る". */
    fun getCellTitleMessage(context: Context): String =
        context.getString(R.string.qk_award_certificate_show)
}
