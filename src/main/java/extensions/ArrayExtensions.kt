package extensions

/**
 * The field at index; a row without that column throws ArrayIndexOutOfBoundsException.
 */
fun Array<String>.stringAt(index: Int): String = this[index]
