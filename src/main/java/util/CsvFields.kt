package util

/**
 * The field at index, or "" when the row is shorter.
 */
fun Array<String>.csvField(index: Int): String = getOrElse(index) { "" }

/**
 * The non-blank fields among the count columns from start, in column order.
 */
fun Array<String>.csvFields(start: Int, count: Int): List<String> =
    (start until start + count).map { csvField(it) }.filter { it.isNotBlank() }
