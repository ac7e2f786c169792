package jp.co.renmeto.quiz_kit.model.feature

import android.app.Activity
import android.content.Context
import browser.BrowserLauncher
import jp.co.renmeto.quiz_kit.R

/**
 * A menu item that opens a page. The app lists them in two string arrays of the same length:
 * qk_html_menu_names and qk_html_menu_urls.
 */
class HTMLMenuContent(val name: String, val url: String) {

    fun open(activity: Activity) {
        BrowserLauncher.openUrl(activity, url, false, false)
    }

    companion object {
        fun load(context: Context): List<HTMLMenuContent> {
            val names = context.resources.getStringArray(R.array.qk_html_menu_names)
            val urls = context.resources.getStringArray(R.array.qk_html_menu_urls)
            return names.zip(urls) { name, url -> HTMLMenuContent(name, url) }
        }
    }
}
