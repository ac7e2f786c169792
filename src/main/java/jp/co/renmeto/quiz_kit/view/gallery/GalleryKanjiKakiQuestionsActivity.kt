package jp.co.renmeto.quiz_kit.view.gallery

import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2

/**
 * The gallery of a quiz category (the category comes in the intent, put by putQuizCategory).
 */
class GalleryKanjiKakiQuestionsActivity : QuizBaseActivity2()
