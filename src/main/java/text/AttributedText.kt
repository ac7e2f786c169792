package text

/**
 * A text made of runs, each with its own colour, size and weight (resource ids).
 */
data class AttributedText(val titleTexts: List<TextRun>) {

    companion object ButtonModelCompanion {
        fun of(text: String) = AttributedText(listOf(TextRun(text)))

        fun create(text: String, colorRes: Int? = null, sizeRes: Int? = null, isBold: Boolean = false) =
            AttributedText(listOf(TextRun(text, colorRes, sizeRes, isBold)))

        fun createWithAlpha(text: String, colorRes: Int?, sizeRes: Int?, isBold: Boolean = false, alpha: Float) =
            AttributedText(listOf(TextRun(text, colorRes, sizeRes, isBold, alpha)))
    }
}

/**
 * One run of an [AttributedText]. A null color or size keeps the surrounding style.
 */
data class TextRun(
    val text: String,
    val color: Int? = null,
    val size: Int? = null,
    val isBold: Boolean = false,
    val alpha: Float = 1f
)
