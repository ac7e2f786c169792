/*
 * True only for up to four strings reading "1", "2", … in order.
 */
package app.util

fun List<String>.isSequentialFromOne(): Boolean = if (size <= 4) mapIndexed { i, s -> s == (i + 1).toString() }.all { it } else false
