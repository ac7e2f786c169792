package jp.co.renmeto.quiz_kit.model.question

/**
 * How a kanji category asks: by reading (YOMI) or by writing (KAKI); NONE elsewhere.
 */
enum class KanjiMode(val csvValue: String) {
    NONE(""),
    YOMI("yomi"),
    KAKI("kaki");

    companion object {
        fun fromCsvString(csvString: String): KanjiMode =
            entries.firstOrNull { it.csvValue == csvString.trim() } ?: NONE
    }
}
