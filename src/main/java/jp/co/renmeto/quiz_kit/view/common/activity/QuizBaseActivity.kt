package jp.co.renmeto.quiz_kit.view.common.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * Base of the View-based screens: sets up the screen's objects, its layout and action bar, plays
 * the menu music where the screen asks for it and tracks the page.
 */
abstract class QuizBaseActivity : AppCompatActivity() {

    /** The page name for tracking. */
    abstract val pageName: String

    /** The layout set as the content view. */
    abstract val layoutResID: Int

    /** The id tracked with the page; null tracks the page alone. */
    open val screenNameParam: String? get() = null

    /** Whether the menu music plays while this screen shows. */
    open val isPlayMusic: Boolean get() = false

    /** Whether the page is tracked on the first onResume; screens that track it later say false. */
    open val autoTrackingFirstOnResume: Boolean get() = true

    private var isFirstResume = true

    /** The bar at the top of the screen, set as its action bar (the theme has none). */
    lateinit var toolbar: Toolbar
        private set

    /** The banner ad in the footer (R.id.qk_footer) of a screen with hasBanner(). */
    var footerAdView: View? = null
        private set

    open fun hasBanner(): Boolean = false

    open fun hasHeader(): Boolean = true

    /** The category style the screen is tinted with, if any. */
    open fun qkStyle(): QKStyle? = null

    /**
     * Builds the objects the screen needs from its intent; runs before the layout is set.
     */
    open fun setObjectsOnCreate() {
    }

    /**
     * A screen started as a popup has no back button in its action bar.
     */
    fun isPopup(): Boolean = intent?.getBooleanExtra(EXTRA_POPUP, false) ?: false

    /**
     * Shows the back arrow in the action bar, unless the screen is a popup.
     */
    open fun onCreateLeftButton() {
        actionBar?.setDisplayHomeAsUpEnabled(!isPopup())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setObjectsOnCreate()
        super.onCreate(savedInstanceState)
        toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(layoutInflater.inflate(layoutResID, this, false), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setActionBar(toolbar)
        if (hasBanner()) {
            footerAdView = AppServices.adManager().footerBannerAdSpot.createAdView(this)?.also {
                it.load(this)
                findViewById<ViewGroup>(R.id.qk_footer)?.addView(it)
            }
        }
        if (hasHeader()) {
            onCreateLeftButton()
        } else {
            actionBar?.hide()
        }
    }

    /** Shows or hides the footer banner. */
    fun setAdViewEnabled(enabled: Boolean) {
        footerAdView?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        if (isPlayMusic) {
            GR.i().playBGM(this, R.raw.qk_study_bgm)
        }
        if (!isFirstResume || autoTrackingFirstOnResume) {
            AppServices.tracker().trackPage(this, pageName, screenNameParam)
        }
        isFirstResume = false
    }

    override fun onPause() {
        if (isPlayMusic) {
            GR.i().stopBGM()
        }
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_POPUP = "jp.co.renmeto.quiz_kit.popup"
    }
}
