/*
 * Reads a debug list of named question-path groups from the app assets. enabled asks
 * BrowserLauncher.hasAsset about data_meta/longest_questions.json before loading.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import browser.BrowserLauncher
import app.util.DebugLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

object DebugLongestQuestionsFeature {

    // NOTE: デバッグ機能の最長問題のロードの可否を判定します。
    @Throws(IOException::class)
    fun enabled(context: Context): Boolean {
        return BrowserLauncher.hasAsset(context,
            "data_meta", "longest_questions.json")
    }

    // NOTE: 最長問題指定データをロードします。
    fun loadLongestQuestions(context: Context): MutableList<LongestQuestionsInfo> {
        // When the asset is absent, assets.open throws IOException, which is not caught here and
        // goes to the caller.
        val iss = context.resources.assets.open(
            "data_meta/longest_questions.json"
        )
        val br = BufferedReader(InputStreamReader(iss))
        // use closes the reader, and with it the asset stream, even if reading fails.
        val json = br.use { it.readText() }
        val result = mutableListOf<LongestQuestionsInfo>()
        try {
            // Expected shape: [{"name": "A", "question_paths": ["p1", "p2"]}], giving one
            // LongestQuestionsInfo("A", ["p1", "p2"]).
            val root = JSONArray(json)
            for (index in 0 until root.length()) {
                val obj = root.getJSONObject(index)

                val name = obj.getString("name")

                val questionPaths = obj.getJSONArray("question_paths")
                val qps = mutableListOf<String>()
                for (qpIndex in 0 until questionPaths.length()) {
                    val questionPath = questionPaths.getString(qpIndex)
                    qps.add(questionPath)
                }

                result.add(LongestQuestionsInfo(name, qps))
            }
        } catch (e: JSONException) {
            // A malformed entry ends parsing, but the entries already added are still returned, so
            // [good, bad, good] yields only the first.
            DebugLog.logFormatWithContext(
                context,
                "longest_questions.json has wrong data(%s)",
                e.localizedMessage ?: "")
            e.printStackTrace()
            return result
        }
        return result
    }
}
