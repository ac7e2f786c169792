// Stands in for the StudyCast server, which can't be reached here: a small HTTP server on 127.0.0.1 that answers
// the two calls of StudyCastConnectionAPIRequest (POST <base>/time_add and <base>/synchronize) with 200 and keeps
// every request it got. <base> is the app's server address (qk_feature_study_cast_connection_production_url).
// A test starts and stops it; main() runs it alone for a run of the app.
package studycast

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class StudyCastStandInServer(baseUrl: String) {
    /** One request as it came: the call's name, the API key header and the JSON body. */
    data class Request(val call: String, val apiKey: String?, val body: String)

    private val url = URL(baseUrl)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)
    private val requests = LinkedBlockingQueue<Request>()

    init {
        for (call in listOf("time_add", "synchronize")) {
            server.createContext("${url.path}/$call") { exchange ->
                val body = exchange.requestBody.bufferedReader().use { it.readText() }
                requests.add(Request(call, exchange.requestHeaders.getFirst("X-Api-Key"), body))
                val answer = """{"result":"ok"}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
        }
    }

    fun start(): StudyCastStandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The next request, waiting up to [seconds] for it; null when none came. */
    fun next(seconds: Long = 10): Request? = requests.poll(seconds, TimeUnit.SECONDS)

    /** True when no request waits to be read. */
    fun isEmpty(): Boolean = requests.isEmpty()
}

fun main(args: Array<String>) {
    StudyCastStandInServer(args.firstOrNull() ?: "http://127.0.0.1:8765/api").start()
}
