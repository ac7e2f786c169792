package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity

import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2

/**
 * Base of the screens that list a category's challenges; they open with the category put in
 * their intent.
 */
open class ChallengeListBaseActivity : QuizBaseActivity2()
