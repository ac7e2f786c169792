package testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper for [ms] of Robolectric's clock. */
fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The first ComposeView under the activity's content. */
fun Activity.composeView(): ComposeView = findComposeView(findViewById<ViewGroup>(android.R.id.content)!!)!!

private fun findComposeView(view: View): ComposeView? = when (view) {
    is ComposeView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findComposeView(view.getChildAt(it)) }
    else -> null
}

fun ComposeView.nodes(): List<SemanticsNode> {
    fun SemanticsNode.flatten(): List<SemanticsNode> = listOf(this) + children.flatMap { it.flatten() }
    return scene!!.semanticsOwners.flatMap { it.rootSemanticsNode.flatten() }
}

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Every text the screen shows, in order. */
fun ComposeView.texts() = nodes().flatMap { it.texts() }

/** Clicks the innermost clickable node that shows [text] (or whose content does). */
fun ComposeView.click(text: String) {
    val node = nodes().last { n -> SemanticsActions.OnClick in n.config && (text in n.texts() || n.children.any { c -> text in c.texts() }) }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Clicks the first clickable node that shows [text] (or whose content does): a list cell before a menu that repeats it. */
fun ComposeView.clickFirst(text: String) {
    nodes().first { n -> SemanticsActions.OnClick in n.config && (text in n.texts() || n.children.any { c -> text in c.texts() }) }
        .config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Clicks the innermost clickable node described as [description] (an icon button's content description). */
fun ComposeView.clickDescribed(description: String) {
    fun SemanticsNode.described() = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    val node = nodes().last { n -> SemanticsActions.OnClick in n.config && (description in n.described() || n.children.any { c -> description in c.described() }) }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}
