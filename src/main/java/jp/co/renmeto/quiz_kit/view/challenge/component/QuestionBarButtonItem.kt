/*
 * Base for question bar menu buttons: onMenuItemCreated stores the menu item and activity, and the
 * protected setters then forward title, icon, enabled state and click listener to that item. It
 * also keeps the current question for subclasses and implements the timer delegate callbacks as
 * empty methods that subclasses may override.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface.QuestionTimerDelegateInterface

abstract class QuestionBarButtonItem : QuestionTimerDelegateInterface {
    /**
     * Subclasses overriding this must call super first, as PassQuestionBarButtonItem does;
     * otherwise menuItem stays null and every setter below silently does nothing.
     */
    open fun onMenuItemCreated(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        this.menuItem = menuItem
        this.challengeActivity = challengeActivity
    }

    protected fun setEnabled(enabled: Boolean) {
        // Calls made before onMenuItemCreated are dropped, not stored, so they are not replayed
        // once the item arrives.
        if (menuItem == null) {
            return
        }

        menuItem!!.setEnabled(enabled)
    }

    protected fun setTitle(titleResID: Int) {
        if (menuItem == null) {
            return
        }

        menuItem!!.setTitle(titleResID)
    }

    protected fun setTitle(title: CharSequence) {
        if (menuItem == null) {
            return
        }
        menuItem!!.setTitle(title)
    }

    protected fun setIcon(iconResID: Int) {
        if (menuItem == null) {
            return
        }
        menuItem!!.setIcon(iconResID)
    }

    protected fun setOnClickListener(clickListener: MenuItem.OnMenuItemClickListener) {
        if (menuItem == null) {
            return
        }
        menuItem!!.setOnMenuItemClickListener(clickListener)
    }

    val question: Question?
        get() = currentQuestion

    private var currentQuestion: Question? = null

    /**
     * This is the only place the question is assigned; it reads null until the first call.
     */
    open fun setQuestion(question: Question) {
        this.currentQuestion = question
    }

    override fun OnQuestionTimerTick(
        questionTimer: QuestionTimerInterface, passedTime: Long, leftTime: Long
    ) {
    }

    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {
    }

    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {
    }

    private var menuItem: MenuItem? = null
    private var challengeActivity: ChallengeActivity? = null
}
