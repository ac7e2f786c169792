/*
 * Keeps the challenge screen's action bar in step with the challenge's phases. Phase methods such
 * as startQuestion, onShowQuestionResult and setQuestion set three group-visibility flags and the
 * left button's status, then invalidate the options menu. The Activity must forward
 * onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected here, where items are added
 * by group and the flags are applied. onBuildObjectsViaChallengeActivityBuilder must run before
 * the menu is created for the builder button to be wired.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.Menu
import android.view.MenuItem
import android.view.View

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * ChallengeActivityのオプションメニューの管理をするクラスです。
 */
class ChallengeActivityNavigationBarManager(private val challengeActivity: ChallengeActivity) {

    /**
     * Builder-supplied button shown while a question is asked; NullQuestionBarButtonItem means no
     * such button is added to the menu.
     */
    var questionBarButtonItem: QuestionBarButtonItem? = null
        private set
    private var leftQuestionBarButtonItem: LeftQuestionBarButtonItem? = null
    /**
     * Custom action bar view from the activity; when non-null, it replaces the plain title until
     * the challenge result screen.
     */
    private val challengeTitleView: View?
    private val questionResultQuestionBarButtonItems: List<QuestionBarButtonItem>

    // ----------------------------------------

    // 出題時の問題バーボタン
    private var menuItemBuilderQuestionBarButtonVisible: Boolean = false
    // 結果時の問題バーボタン
    private var menuItemQuestionResultQuestionBarButtonVisible: Boolean = false
    // 結果時の次へボタン
    private var menuItemNextButtonVisble: Boolean = false

    /**
     * ChallengeActivityBuilderInterfaceからQuestionBarButtonItemたちのオブジェクトを構築します。
     */
    fun onBuildObjectsViaChallengeActivityBuilder() {
        questionBarButtonItem = challengeActivity.builder.buildQuestionBarButtonItem(challengeActivity)
        leftQuestionBarButtonItem = challengeActivity.builder.buildLeftQuestionBarButtonItem(challengeActivity)
    }

    // ----------------------------------------

    init {
        challengeTitleView = challengeActivity.buildChallengeTitleView()
        if (null != challengeTitleView) {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            challengeActivity.supportActionBar?.setDisplayShowCustomEnabled(true)
            challengeActivity.supportActionBar?.setCustomView(challengeTitleView)
        }

        // Result-time buttons are decided once here: the list holds a bookmark button only when
        // the builder enables bookmarks, and is otherwise empty.
        val items = ArrayList<QuestionBarButtonItem>()
        if (challengeActivity.builder.bookmarksEnabled(challengeActivity)) {
            items.add(BookmarkQuestionBarButtonItem())
        }
        questionResultQuestionBarButtonItems = items
    }

    // ----------------------------------------

    /**
     * 条件に応じて、ビルダーからとってきた問題のViewやボタンの有効無効状態を切り替える。
     */
    fun setButtonVisivility(
            questionBarButtonVisible: Boolean, // 出題時の問題バーボタン
            questionResultQuestionBarButtonVisible: Boolean, // 結果時の問題バーボタン
            nextButtonVisible: Boolean // 結果時の次へボタン
    ) {
        // Asking for both question-time and result-time buttons shows only the result-time ones;
        // for example, (true, true, false) with bookmarks enabled hides the builder button. In
        // this branch the next-button flag keeps its previous value.
        if (questionBarButtonVisible && !questionResultQuestionBarButtonItems.isEmpty() && questionResultQuestionBarButtonVisible) {
            menuItemQuestionResultQuestionBarButtonVisible = true
            menuItemBuilderQuestionBarButtonVisible = false
        } else {
            menuItemBuilderQuestionBarButtonVisible = questionBarButtonVisible
            menuItemQuestionResultQuestionBarButtonVisible = questionResultQuestionBarButtonVisible
            menuItemNextButtonVisble = nextButtonVisible
        }
        // Makes the Activity rebuild its options menu, so onPrepareOptionsMenu applies the new
        // flags.
        challengeActivity.invalidateOptionsMenu()
    }

    /**
     * チャレンジTOP画面へ遷移するためのボタンを非表示にします。
     */
    fun startChallenge() {
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)

        if (challengeTitleView != null) {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            // Shows the custom title view for the running challenge;
            // setChallengeResultNavigationBar hides it again and restores the plain title.
            challengeTitleView.visibility = View.VISIBLE
        }
    }

    fun startQuestion() {
        setButtonVisivility(true, false, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.ENABLED)
    }

    /**
     * 問題に回答した直後の問題結果画面では、結果時の問題バーボタンのみ表示。
     */
    fun onShowQuestionResult() {
        setButtonVisivility(false, true, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)
    }

    /**
     * ボタンを全て非表示
     */
    fun onShowChallengeResult() {
        setButtonVisivility(false, false, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)
    }

    fun setChallengeResultNavigationBar() {
        setButtonVisivility(false, false, true)

        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.BACK_BUTTON)

        if (challengeTitleView != null) {
            challengeActivity.supportActionBar?.setDisplayShowTitleEnabled(true)
            challengeTitleView.visibility = View.GONE
        }
    }

    fun setQuestion(question: Question) {
        // Everything is hidden and the left button is disabled while the new question is handed
        // over; a later startQuestion or onShowQuestionResult turns buttons back on.
        setButtonVisivility(false, false, false)
        leftQuestionBarButtonItem?.setStatus(challengeActivity, LeftQuestionBarButtonItem.Status.DISABLED)

        questionBarButtonItem?.setQuestion(question)

        // Result-time items also receive the question, so the bookmark icon matches it before it
        // is shown.
        for (i in questionResultQuestionBarButtonItems) {
            i.setQuestion(question)
        }
    }

    // ----------------------------------------

    /*
     * ActivityのonCreateOptionMenuなどから呼ぶこと。
     */
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the NullQuestionBarButtonItem sentinel suppresses the builder button; the item goes
        // in group 1 with ID 1.
        if (questionBarButtonItem != NullQuestionBarButtonItem) {
            val menuItem = menu.add(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID, BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, Menu.NONE, "temp")
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            questionBarButtonItem?.onMenuItemCreated(challengeActivity, menuItem)
        }

        // Result-time items get IDs counting up from 3 and orders counting up from 2, in list
        // order; a lone bookmark item gets ID 3 and order 2. All of them share group 3, so one
        // flag shows or hides them together.
        var id = QUESTION_RESULT_BUTTON_MENU_ITEM_ID
        var i = 0
        var order = 2
        while (i < questionResultQuestionBarButtonItems.size) {
            val menuItem = menu.add(QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID, id++, order++, "temp")
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            questionResultQuestionBarButtonItems[i].onMenuItemCreated(challengeActivity, menuItem)
            ++i
        }
        return true
    }

    /*
     * ActivityのonOptionsMenuItemSelectedなどから呼ぶこと。
     *
     * まず、このメソッドを呼び、このメソッドがtrueを返したら何もせず、falseだったならば、super.onOptionsItemSelected();を呼ぶ。
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up/home button goes to the left button item when one was built, and otherwise closes
        // the activity; either way the event is consumed.
        if (item.itemId == android.R.id.home) {
            if (null != leftQuestionBarButtonItem) {
                leftQuestionBarButtonItem?.onSelected(challengeActivity)
            } else {
                challengeActivity.finish()
            }
            return true
        }
        return false
    }

    /* ActivityのonPrepareOptionsMenuなどから呼ぶこと。 */
    fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.setGroupVisible(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID, menuItemBuilderQuestionBarButtonVisible)
        menu.setGroupVisible(NEXT_BUTTON_MENU_ITEM_GROUP_ID, menuItemNextButtonVisble)
        menu.setGroupVisible(QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID, menuItemQuestionResultQuestionBarButtonVisible)
        return true
    }

    // ----------------------------------------

    companion object {
        const val BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_GROUP_ID = 1
        const val BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID = 1

        const val NEXT_BUTTON_MENU_ITEM_GROUP_ID = 2
        const val NEXT_BUTTON_MENU_ITEM_ID = 2

        const val QUESTION_RESULT_BUTTON_MENU_ITEM_GROUP_ID = 3
        const val QUESTION_RESULT_BUTTON_MENU_ITEM_ID = 3
    }
}
