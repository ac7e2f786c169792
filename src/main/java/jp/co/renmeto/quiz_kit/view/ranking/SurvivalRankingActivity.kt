/*
 * Shows the survival-mode high-score list of the quiz category carried in the launching intent and
 * lets the user share one ranking. setObjectsOnCreate reads the category and selects its first
 * ranking, then onCreate titles the screen and fills the list with one RankingItem per ranking.
 * Tapping a row swaps the selected ranking and rebuilds the options menu. The share item appears
 * only while the selected ranking is valid, and sharing formats a message from that ranking.
 */
package jp.co.renmeto.quiz_kit.view.ranking

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import browser.BrowserLauncher
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity
import android.widget.ListView
import extras.getQuizCategory

/**
 * サバイバル形式のクイズセットのランキング画面
 */
class SurvivalRankingActivity : QuizBaseActivity() {
    override val pageName = "survival_rankings"
    override val screenNameParam: String get() = quizCategory.id
    override fun setObjectsOnCreate() {
        // The cast throws if the intent extra is not a QuizCategory, and rankings[0] throws on an
        // empty ranking list, so at least one ranking must exist.
        quizCategory = intent.getQuizCategory() as QuizCategory
        ranking = quizCategory.survival.rankings[0]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // quizCategory is lateinit, so setObjectsOnCreate must have set it by the time
        // super.onCreate returns, or reading it on the next line throws.
        super.onCreate(savedInstanceState)
        title = quizCategory.name
        findViewById<TextView>(R.id.tv_list_title)!!.setText(R.string.qk_high_score)
        findViewById<ListView>(android.R.id.list)!!.adapter = RankingItem.Adapter(buildRankingItems())
    }

    override fun hasBanner(): Boolean = true

    override fun hasHeader(): Boolean = false

    override val layoutResID: Int get() = R.layout.qk_survival_ranking

    fun buildRankingItems(): List<RankingItem> =
        quizCategory.survival.rankings.map { RankingItem(it, rankingItemListener(), quizCategory.qkStyle) }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true keeps the menu shown even when it is empty; invalidateOptionsMenu in the
        // row listener reruns this validity check for the newly selected ranking.
        if (ranking.isValid) {
            menuInflater.inflate(R.menu.qk_survival_ranking, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qk_menu_share_ranking) {
            // With study subjects the subject and category names are joined with no separator,
            // e.g. subject "Math" and category "Algebra" give "MathAlgebra"; otherwise the generic
            // game-mode string is used.
            val quizCategoryName = if (AppServices.appConfig.hasStudySubject) {
                "${quizCategory.subject.name}${quizCategory.name}"
            } else {
                getString(R.string.qk_game_mode)
            }
            val message = AppServices.shareProvider.getShareAppMessage(
                this,
                getString(
                    R.string.qk_challenge_survival_share_message,
                    quizCategoryName,
                    ranking.pointString,
                    ranking.name,
                    getString(R.string.qk_app_name)
                )
            )
            BrowserLauncher.share(this, ShareType.Others, getString(R.string.qk_challenge_survival_share_title), message, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // A tapped row becomes the ranking the share item shares.
    private fun rankingItemListener() = RankingItem.Listener {
        ranking = it
        invalidateOptionsMenu()
    }

    override fun qkStyle(): QKStyle = quizCategory.qkStyle

    lateinit var quizCategory: QuizCategory
    lateinit var ranking: SurvivalRanking
}
