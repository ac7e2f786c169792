package jp.co.renmeto.quiz_kit.view.ankicard

import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2

/**
 * Sorting of the anki cards, opened from the subject list's options.
 */
class AnkicardSortingActivity : QuizBaseActivity2()
