package jp.co.renmeto.quiz_kit.model.ankicard

/**
 * A flash card: the id of the question it shows and the pile the user sorted it into.
 */
data class Ankicard(val id: String, var status: Int)
