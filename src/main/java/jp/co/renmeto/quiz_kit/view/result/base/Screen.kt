package jp.co.renmeto.quiz_kit.view.result.base

import android.webkit.WebView
import jp.co.renmeto.quiz_kit.view.result.variants.angle.AngleViewModel
import jp.co.renmeto.quiz_kit.view.result.variants.normal.ResultViewModel2
import jp.co.renmeto.quiz_kit.view.result.variants.writing.WritingResultViewModel

/**
 * The body of the result screen, between the top bar and the button row.
 */
sealed class Screen {
    data class WritingContent(val content: WritingResultViewModel) : Screen()
    data class NormalContent(val content: ResultViewModel2) : Screen()
    data class AngleContent(val content: AngleViewModel) : Screen()
    data class WebContent(val webView: WebView) : Screen()
}
