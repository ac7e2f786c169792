/*
 * Shows the hint for one question. It shows the hint image when the question has a hint image
 * path; otherwise it shows a no-hints text tinted with the style's primary color. The question and
 * optional style come from the launching intent in setObjectsOnCreate, and they must be set before
 * onCreate reads them. When opened as a popup, the screen hides the up button, offers a close menu
 * item and finishes through PopupUtils.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity
import popup.PopupUtils
import intents.QuestionIntents

class QuestionHintActivity : QuizBaseActivity() {

    private var playMusicEnabled: Boolean = false

    /** ヒントを表示する問題 */
    private lateinit var question: Question

    private var qKStyle: QKStyle? = null

    private var hintImageView: android.widget.ImageView? = null
    private var noHintsTextView: android.widget.TextView? = null

    override val layoutResID: Int
        get() = R.layout.qk_challenge_hint

    override val pageName: String
        get() = "quesiton_hints"

    /**
     * Reads the lateinit question, so it throws UninitializedPropertyAccessException if it is read
     * before setObjectsOnCreate assigns the question.
     */
    override val screenNameParam: String?
        get() = question.id

    override fun hasBanner(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.qk_hint)

        noHintsTextView = findViewById<View>(R.id.qk_challenge_hint_no_hints) as TextView
        hintImageView = findViewById<View>(R.id.qk_challenge_hint_image) as ImageView

        // A blank path counts as having no hint. Each branch makes exactly one of the image and
        // the text visible.
        if (question.hintImagePath.isNotBlank()) {
            hintImageView?.setImageResource(
                QuizDisplayUtils.getDrawableResourceId(this, question.hintImagePath)
            )
            hintImageView?.visibility = View.VISIBLE
            noHintsTextView?.visibility = View.GONE
        } else {
            // Without a style, the text keeps the color from its layout.
            qKStyle?.let { style ->
                noHintsTextView?.setTextColor(
                    ColorResolver.resolveColor(this, style.primaryColorResID)
                )
            }
            hintImageView?.visibility = View.GONE
            noHintsTextView?.visibility = View.VISIBLE
        }
        setupBackNavigation()
    }

    private fun setupBackNavigation() {
        // Runs on each back press while the activity is alive. In a popup, the popup is finished
        // first; the activity is finished in both cases.
        onBackPressedDispatcher.addCallback(this) {
            if (isPopup()) {
                PopupUtils.finishPopup(this@QuestionHintActivity)
            }
            finish()
        }
    }

    override fun qkStyle(): QKStyle? = qKStyle

    override fun setObjectsOnCreate() {
        // If there is no intent, question stays unassigned and the style stays null.
        intent?.let { intent ->
            question = QuestionIntents.getQuestion(intent)
            // A missing extra gives null. An extra of another type throws ClassCastException.
            qKStyle = intent.getSerializableExtra("jp.co.renmeto.quiz_kit.qk_theme") as QKStyle?
        }
    }

    override val isPlayMusic: Boolean get() = playMusicEnabled

    override fun onCreateLeftButton() {
        if (isPopup()) {
            val ab = supportActionBar
            ab?.setDisplayHomeAsUpEnabled(false)
        } else {
            super.onCreateLeftButton()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isPopup()) {
            menuInflater.inflate(R.menu.qk_question_text_speech_menu, menu)
        }
        // Returns true in both cases. Outside a popup, this method adds no items.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isPopup()) {
            when (item.itemId) {
                R.id.qk_menu_close -> PopupUtils.closePopup(this)
            }
        }
        // After the popup is closed, the item is still passed on to the base class.
        return super.onOptionsItemSelected(item)
    }
}
