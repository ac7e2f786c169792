/*
 * Reads and writes whole text files by name in the app's internal files directory. The shared
 * instance is built lazily from the application context the first time it is used.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.Context
import java.io.File

/**
 * Text files in the app's internal storage.
 */
interface InternalStorageGateway {
    fun read(fileName: String): String?
    fun write(fileName: String, text: String)
}

class InternalStorageGatewayImpl(private val context: Context) : InternalStorageGateway {

    companion object {
        val shared: InternalStorageGateway by lazy {
            InternalStorageGatewayImpl(jp.co.renmeto.quiz_kit.QuizApplication.instance().applicationContext)
        }
    }

    /**
     * A file that was never written yields null instead of throwing.
     */
    override fun read(fileName: String): String? =
        File(context.filesDir, fileName).takeIf { it.exists() }?.readText()

    override fun write(fileName: String, text: String) {
        // writeText creates the file if needed and replaces any earlier content rather than
        // appending.
        File(context.filesDir, fileName).writeText(text)
    }
}
