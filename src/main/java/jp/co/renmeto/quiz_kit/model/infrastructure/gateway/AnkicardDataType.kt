package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

/**
 * What is stored of one anki card: its id and its sorting status.
 */
data class AnkicardDataType(val id: String, val status: Int)
