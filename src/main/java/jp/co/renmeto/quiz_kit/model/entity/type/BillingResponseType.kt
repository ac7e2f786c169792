package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * The outcome of a purchase or a restore, with the dialog texts for each. Only a success has
 * "完了" in its titles, which the dialogs read as success.
 */
enum class BillingResponseType(
    val title: String,
    private val messageFormat: String,
    val restoreTitle: String,
    val restoreMessage: String,
) {
    Success(
        "購入完了", "%sの登録が完了しました。",
        "復元完了", "登録情報を復元しました。"
    ),
    Canceled(
        "購入キャンセル", "%sの登録をキャンセルしました。",
        "復元キャンセル", "登録情報の復元をキャンセルしました。"
    ),
    NotPurchased(
        "未購入", "%sは登録されていません。",
        "登録情報なし", "復元できる登録情報が見つかりませんでした。"
    ),
    Unavailable(
        "購入できません", "%sを登録できませんでした。ストアに接続できません。",
        "復元できません", "登録情報を復元できませんでした。ストアに接続できません。"
    ),
    ;

    fun message(productTitle: String): String = messageFormat.format(productTitle)
}
