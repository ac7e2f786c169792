package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.R

/**
 * The look of a question: a word, a sentence of description, or a written answer. The CSV names a
 * type by its romaji value ("word", "description_l" ...); each type reads its text sizes, gravity
 * and quota from resources named after that value.
 */
enum class QuestionType(
    val romajiLowerValue: String,
    val textSizeResID: Int,
    val choiceViewTextSizeResID: Int,
    val answerTextSizeResID: Int,
    val textGravityResID: Int,
    val textQuotaResID: Int
) {
    NONE("none", R.dimen.qk_question_type_word_textSize, R.dimen.qk_question_type_word_choice_textSize, R.dimen.qk_question_type_word_answer_textSize, R.integer.qk_question_type_word_gravity, R.integer.qk_question_type_word_quota),
    WORD("word", R.dimen.qk_question_type_word_textSize, R.dimen.qk_question_type_word_choice_textSize, R.dimen.qk_question_type_word_answer_textSize, R.integer.qk_question_type_word_gravity, R.integer.qk_question_type_word_quota),
    WORD_DESCRIPTON("word_description", R.dimen.qk_question_type_word_description_textSize, R.dimen.qk_question_type_word_choice_textSize, R.dimen.qk_question_type_word_answer_textSize, R.integer.qk_question_type_word_gravity, R.integer.qk_question_type_word_quota),
    DESCRIPTION("description", R.dimen.qk_question_type_description_textSize, R.dimen.qk_question_type_description_choice_textSize, R.dimen.qk_question_type_description_answer_textSize, R.integer.qk_question_type_description_gravity, R.integer.qk_question_type_description_quota),
    DESCRIPTION_L("description_l", R.dimen.qk_question_type_description_l_textSize, R.dimen.qk_question_type_description_choice_textSize, R.dimen.qk_question_type_description_answer_textSize, R.integer.qk_question_type_description_gravity, R.integer.qk_question_type_description_l_quota),
    DESCRIPTION_LL("description_ll", R.dimen.qk_question_type_description_ll_textSize, R.dimen.qk_question_type_description_choice_textSize, R.dimen.qk_question_type_description_answer_textSize, R.integer.qk_question_type_description_gravity, R.integer.qk_question_type_description_ll_quota),
    WRITING("writing", R.dimen.qk_question_type_description_textSize, R.dimen.qk_question_type_description_choice_textSize, R.dimen.qk_question_type_description_answer_textSize, R.integer.qk_question_type_description_gravity, R.integer.qk_question_type_description_quota);

    /** Every type but the word ones shows sentences. */
    val isDescription: Boolean
        get() = when (this) {
            DESCRIPTION, DESCRIPTION_L, DESCRIPTION_LL, WRITING -> true
            else -> false
        }

    /** Word choices are one line, so their text size doubles as the line height. */
    val isChoiceViewTextSizeEaualToLineHeight: Boolean
        get() = !isDescription

    companion object {
        /**
         * The type whose romaji value equals the CSV text ignoring case, or null for a blank or
         * unknown text.
         */
        fun createFromCSVString(csvString: String): QuestionType? =
            entries.firstOrNull { it.romajiLowerValue.equals(csvString.trim(), ignoreCase = true) }
    }
}
