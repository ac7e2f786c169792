/*
 * Splits CSV text into rows with a one-pass character state machine that switches quoted mode on
 * and off. load reads the whole raw resource as UTF-8, parses it and passes each row, with its
 * index, to the caller's builder.
 */
package util

import android.content.Context

/**
 * Reads a raw CSV resource (UTF-8, no header row) and builds one item per row. Quoted fields may
 * hold commas, line breaks and doubled quotes; blank lines are skipped.
 */
object CsvLoader {

    fun <T> load(context: Context, rawResId: Int, build: (Array<String>, Int) -> T): List<T> {
        val text = context.resources.openRawResource(rawResId).bufferedReader(Charsets.UTF_8).use { it.readText() }
        return parse(text).mapIndexed { index, fields -> build(fields, index) }
    }

    fun parse(text: String): List<Array<String>> {
        val rows = ArrayList<Array<String>>()
        var fields = ArrayList<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        val body = text.removePrefix("\uFEFF")
        fun endRow() {
            fields.add(field.toString())
            field.setLength(0)
            // A row that is a single empty field (a blank line) is dropped, so the builder's
            // indexes count only the rows that are kept.
            if (fields.size > 1 || fields[0].isNotEmpty()) rows.add(fields.toTypedArray())
            fields = ArrayList()
        }
        while (i < body.length) {
            val c = body[i]
            if (quoted) {
                // Inside quotes, a doubled quote yields one quote and skips the second, so "a""b"
                // gives a"b.
                if (c == '"' && i + 1 < body.length && body[i + 1] == '"') { field.append('"'); i++ }
                else if (c == '"') quoted = false
                else field.append(c)
            } else when (c) {
                '"' -> quoted = true
                ',' -> { fields.add(field.toString()); field.setLength(0) }
                '\r' -> {}
                '\n' -> endRow()
                else -> field.append(c)
            }
            i++
        }
        // Keeps the final row when the text doesn't end with a newline.
        if (field.isNotEmpty() || fields.isNotEmpty()) endRow()
        return rows
    }
}
