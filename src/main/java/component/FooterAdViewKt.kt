package component

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner

/**
 * Displays a footer ad using the provided View over the footer banner background.
 * Nothing is shown if [view] is null.
 *
 * @param view The ad view to show.
 */
@Composable
fun FooterAdView(view: View?, modifier: Modifier = Modifier) {
    view?.let {
        // The box takes its size from the ad view, and the background is stretched to match it.
        Box(modifier = modifier) {
            AdBanner(R.drawable.qk_footer_banner_background, Modifier.matchParentSize())
            // The factory returns the given view itself, so it must not already have a parent.
            AndroidView(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), factory = { view })
        }
    }
}
