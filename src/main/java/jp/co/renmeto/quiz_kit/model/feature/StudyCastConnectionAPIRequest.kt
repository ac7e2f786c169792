package jp.co.renmeto.quiz_kit.model.feature

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import org.json.JSONObject

/**
 * The outcome of a StudyCast request: the server's answer, or what went wrong.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

/**
 * The two calls of the StudyCast server: add study time for a user, and synchronize (disconnect)
 * a user. The server address is a resource setting, one for production and one for staging.
 */
class StudyCastConnectionAPIRequest(private val isProduction: Boolean) {

    private val baseURL: String
        get() = QuizApplication.instance().getString(
            if (isProduction) R.string.qk_feature_study_cast_connection_production_url
            else R.string.qk_feature_study_cast_connection_staging_url
        )

    /**
     * Adds [time] seconds of study in [category]; the callback runs on the main thread.
     */
    fun requestTimeAdd(apiKey: String, userKey: String, category: String, time: Int, callback: (Result<String>) -> Unit) {
        async(callback) { requestTimeAddSync(apiKey, userKey, category, time) }
    }

    fun requestTimeAddSync(apiKey: String, userKey: String, category: String, time: Int): Result<String> =
        post("time_add", JSONObject().put("user_key", userKey).put("category", category).put("time", time), apiKey)

    fun requestSynchronize(apiKey: String, userKey: String, callback: (Result<String>) -> Unit) {
        async(callback) { post("synchronize", JSONObject().put("user_key", userKey), apiKey) }
    }

    private fun async(callback: (Result<String>) -> Unit, request: () -> Result<String>) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val result = request()
            handler.post { callback(result) }
        }.start()
    }

    private fun post(path: String, body: JSONObject, apiKey: String): Result<String> =
        try {
            val connection = URL("$baseURL/$path").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("X-Api-Key", apiKey)
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = connection.responseCode
                if (code in 200..299) {
                    Result.Success(connection.inputStream.bufferedReader().use { it.readText() })
                } else {
                    Result.Error(IOException("HTTP $code"))
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
}
