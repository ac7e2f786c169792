/*
 * Holds shared helpers: a time-seeded random source, file-name and small-kana checks, once-only
 * flags kept in the tracker settings' preferences, paired list shuffling and megabyte formatting.
 * Both once-only methods read a boolean under a key and write true the first time, so later calls
 * see it set.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import java.util.Collections
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import kotlin.random.Random

object AppHelper {
    /**
     * Seeded from System.nanoTime, so each process start gives a different sequence; random()
     * returns this same instance.
     */
    val random = Random(System.nanoTime())

    val shared: AppHelper get() = this

    fun random(): Random = random

    @JvmStatic
    fun stripExtension(fileName: String): String = fileName.lastIndexOf(".").let { if (it == -1) fileName else fileName.substring(0, it) }
    fun isSmallKana(c: Char): Boolean =
        c == 'ぁ' || c == 'ぃ' || c == 'ぅ' || c == 'ぇ' || c == 'ぉ' || c == 'っ' || c == 'ゃ' || c == 'ゅ' || c == 'ょ' || c == 'ゎ'

    /**
     * Returns whether [key] was already set, and sets it if it was not
     */
    fun markShownOnce(key: String, pref: SharedPreferences = AppServices.AnalyticsTracker.settings().pref): Boolean {
        val shown = pref.getBoolean(key, false)
        if (!shown) {
            val editor = pref.edit()
            editor.putBoolean(key, true)
            editor.apply()
        }
        return shown
    }

    /**
     * Show message dialog once
     */
    fun showMessageOnce(context: Context, @StringRes messageId: Int, key: String?) {
        val message = context.getString(messageId)
        if (message.isNotBlank()) {
            val pref = AppServices.AnalyticsTracker.settings().pref
            if (!pref.getBoolean(key, false)) {
                AlertDialog.Builder(context).apply {
                    setMessage(message)
                    setPositiveButton(R.string.qk_ok, null)
                }.show()
                // The flag is written only after the dialog is shown, so later calls with the same
                // key show nothing.
                val editor = pref.edit()
                editor.putBoolean(key, true)
                editor.apply()
            }
        }
    }

    /**
     * Shuffle two synchronized lists
     */
    fun shuffleInPlace(list1: MutableList<*>, list2: MutableList<*>) {
        // Fisher–Yates swaps with the same index pair on both lists, so matching entries stay
        // paired; with sizes 3 and 5 only the first 3 move.
        var c = minOf(list1.size, list2.size)
        while (1 < c) {
            val i = Random.nextInt(c)
            Collections.swap(list1, --c, i)
            Collections.swap(list2, c, i)
        }
    }

    fun formatMegabytes(bytes: Long): String {
        val kilobytes = bytes / 1024
        // Integer division truncates: 1572864 bytes is 1536 KB, giving "1.5MB".
        return "${kilobytes / 1024}.${(kilobytes % 1024) * 10 / 1024}MB"
    }
}
