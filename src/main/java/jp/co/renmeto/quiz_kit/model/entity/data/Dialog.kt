package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * An alert shown by a screen. Tapping an action runs its [Action.action], if any, and closes it.
 */
data class Dialog(
    val title: String? = null,
    val message: String? = null,
    val actions: List<Action>,
    val titleIcon: Int? = null,
    val description: String? = null
) {
    data class Action(
        val title: String,
        val style: ActionStyle,
        val action: (() -> Unit)? = null
    )

    enum class ActionStyle {
        Default, Main, Cancel
    }
}
