// Stands in for the StudyCast server, which can't be reached here: a small HTTP server on 127.0.0.1 that serves
// the app's connect link and the two calls of StudyCastConnectionAPIRequest. GET /connect (the dynamic link,
// qk_feature_study_cast_connection_production_dynamic_links) issues a new user key and redirects to the app's
// return link with it and the link's own query, the app's state (<returnLink>?user_key=<key>&state=<state>).
// POST <base>/time_add adds the body's time to that user's total and POST <base>/synchronize ends the user key;
// either answers 401 for another API key (X-Api-Key), 404 for a user key it didn't issue or has ended, 400 for a
// body it can't read. <base> is the app's server address
// (qk_feature_study_cast_connection_production_url). A test starts and stops it; main() runs it alone
// (arguments: the base, the API key, the return link).
package studycast

import com.sun.net.httpserver.HttpServer
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class StudyCastStandInServer(baseUrl: String, private val apiKey: String, private val returnLink: String) {
    /** One request as it came: the call's name, the API key header and the JSON body. */
    data class Request(val call: String, val apiKey: String?, val body: String)

    private val url = URL(baseUrl)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)
    private val requests = LinkedBlockingQueue<Request>()

    /** The user keys issued and not ended, each with its total study time in seconds. */
    val studyTime = ConcurrentHashMap<String, Int>()

    init {
        server.createContext("/connect") { exchange ->
            val userKey = UUID.randomUUID().toString()
            studyTime[userKey] = 0
            // The link's query (the app's state) goes back with the key.
            val query = exchange.requestURI.rawQuery?.let { "&$it" } ?: ""
            exchange.responseHeaders.add("Location", "$returnLink?user_key=$userKey$query")
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        for (call in listOf("time_add", "synchronize")) {
            server.createContext("${url.path}/$call") { exchange ->
                val body = exchange.requestBody.bufferedReader().use { it.readText() }
                val givenApiKey = exchange.requestHeaders.getFirst("X-Api-Key")
                val (status, answer) = answer(call, givenApiKey, body)
                val bytes = answer.toByteArray()
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
                requests.add(Request(call, givenApiKey, body))
            }
        }
    }

    /** The status and answer of a call: on 200, the user key and its total study time. */
    private fun answer(call: String, givenApiKey: String?, body: String): Pair<Int, String> {
        if (givenApiKey != apiKey) return 401 to "wrong API key"
        return try {
            val json = JSONObject(body)
            val userKey = json.getString("user_key")
            val total = if (call == "time_add") {
                val time = json.getInt("time")
                studyTime.computeIfPresent(userKey) { _, total -> total + time }
            } else {
                studyTime.remove(userKey)
            }
            if (total == null) 404 to "unknown user key"
            else 200 to JSONObject().put("user_key", userKey).put("time", total).toString()
        } catch (e: JSONException) {
            400 to "bad request"
        }
    }

    fun start(): StudyCastStandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The next request answered, waiting up to [seconds] for it; null when none came. */
    fun next(seconds: Long = 10): Request? = requests.poll(seconds, TimeUnit.SECONDS)

    /** True when no request waits to be read. */
    fun isEmpty(): Boolean = requests.isEmpty()
}

fun main(args: Array<String>) {
    StudyCastStandInServer(
        args.getOrElse(0) { "http://127.0.0.1:8765/api" },
        args.getOrElse(1) { "local-api-key" },
        args.getOrElse(2) { "trainingsekaishihs://studycast" }
    ).start()
}
