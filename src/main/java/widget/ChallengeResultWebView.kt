package widget

import android.content.Context
import android.webkit.WebView

/**
 * The web view the challenge result's answer list is drawn in.
 */
class ChallengeResultWebView(context: Context) : WebView(context)
