package jp.co.renmeto.quiz_kit.model.question

/**
 * Reads "min-max" (e.g. "50-80") as min..max and a single number as that number alone; a blank
 * text gives an empty range.
 */
fun String.closedRange(): IntRange {
    val bounds = split("-").map { it.trim() }.filter { it.isNotEmpty() }.map { it.toInt() }
    return when (bounds.size) {
        0 -> IntRange.EMPTY
        1 -> bounds[0]..bounds[0]
        else -> bounds[0]..bounds[1]
    }
}
