/*
 * Robolectric tests that open a challenge for a category's first loaded quiz and drive each
 * optional question feature through its real views and intents. The helpers find views by walking
 * the tree from a root, answer a multiple-choice question by clicking its right choice, and feed
 * synthetic touches to the handwriting view, whose strokes are counted by drawing it onto a
 * counting canvas. Most tests first reach a state through clicks or answers, then call idle so
 * that posted work and animations finish, and only then assert. The intents an activity starts are
 * read back from its shadow, and each read takes that intent off the queue.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import intents.QuestionIntents
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.feature.TextSpeechFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeImageHelpView
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionHintActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionInquiryQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionShareImageButton
import jp.co.renmeto.quiz_kit.view.challenge.component.question_text_speech.QuestionMicrophoneImageButton
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionTegakiNoteView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import testutil.click
import testutil.clickFirst
import testutil.composeView
import testutil.idle
import testutil.next
import testutil.openChallenge

/**
 * The extras a question offers inside a challenge the challenge list starts: hint, handwriting note,
 * share, inquiry, microphone, sound and the instruction and help overlays. Category 1_1's first
 * question carries a sound.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionExtrasTest {
    /**
     * Question id that the sound test advances to, by answering right and going on, before it
     * looks for the play button.
     */
    private val withSound = "trainingsekaishihs_1_1_1_1"

    /**
     * Flattens every subject's categories; single throws unless exactly one category has the id,
     * and index 0 throws if that category has no loaded quiz.
     */
    private fun quiz(categoryId: String) = Model.shared.subjects.flatMap { it.quizCategories }.map { it as QuizCategory }
        .single { it.id == categoryId }.quizzes.loadedQuizzes[0] as Quiz

    private fun open(categoryId: String) = openChallenge(quiz(categoryId))

    /**
     * Only works while the content is multiple choice: the cast throws for other holders.
     */
    private fun QuizChallengeActivity.answerRight() {
        // Scans choice slots 0 until maxChoiceNum, skips empty ones, and clicks the first visible
        // choice that would be graded MARU; first throws if none qualifies.
        val content = viewHolderFactory.questionContentViewHolder as MCQuestionContentViewHolder
        (0 until content.maxChoiceNum).mapNotNull { content.getChoiceViewHolder(it) }
            .first { it.userAnswer?.answerKind == AnswerKind.MARU && it.view.isShown }.view.performClick()
        // The short idle lets the answer's posted result work run before the caller asserts.
        idle(10)
    }

    private fun QuizChallengeActivity.question(id: String) =
        challengeResolver.challenge.collectAllQuestions().single { it.id == id } as Question

    /**
     * Pre-order walk: each view comes before its descendants, so the result of all() keeps layout
     * order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Inline and reified so that T survives to the runtime filterIsInstance check.
     */
    private inline fun <reified T : View> View.all(): List<T> = views(this).filterIsInstance<T>()

    /**
     * Searches only the activity's own window; a dialog lives in a separate window, which is why
     * the instruction test walks the dialog's decor view instead.
     */
    private inline fun <reified T : View> QuizChallengeActivity.all() = window.decorView.all<T>()

    /**
     * Down time and event time are the same instant, and metaState is 0; the view gets the event
     * as if from a real touch.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /** The strokes a view draws: the paths it puts on a canvas. */
    private fun strokes(view: View): Int {
        // Counts drawPath calls on a canvas with no bitmap; every other draw call falls through to
        // Canvas and is not counted. One down, move, up gesture yields 1.
        var paths = 0
        view.draw(object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) { paths++ }
        })
        return paths
    }

    /**
     * Reads the answer button's menu from the latest dialog; item 0 must be the hint entry.
     */
    @Test
    fun hintFromTheAnswerMenuOpensOnceAndCloses() {
        // The QA type's answer button offers the hint first in its menu.
        val activity = open("trainingsekaishihs_9_8")
        val content = activity.viewHolderFactory.questionContentViewHolder as QAQuestionContentViewHolder
        activity.findViewById<View>(R.id.qk_challenge_question_answer_button)!!.performClick()
        val menu = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog)
        assertEquals(activity.getString(R.string.qk_challenge_show_hint), menu.items[0].toString())
        menu.clickOnItem(0)
        assertTrue(content.isShowHint)
        // nextStartedActivity removes the intent it returns, so the null on the following check
        // proves the hint was started exactly once.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionHintActivity::class.java.name, intent.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)

        // The hint screen is built from the very intent the challenge started, so it sees what a
        // real launch would pass.
        val hint = Robolectric.buildActivity(QuestionHintActivity::class.java, intent).setup().get()
        val image = hint.findViewById<ImageView>(R.id.qk_challenge_hint_image)!!
        assertTrue(image.isShown)
        val question = activity.challengeResolver.challenge.currentQuestion as Question
        // Resolves hintImagePath as a drawable name and expects the shown drawable to come from
        // that resource.
        assertEquals(hint.resources.getIdentifier(question.hintImagePath, "drawable", hint.packageName), shadowOf(image.drawable).createdFromResId)
        assertEquals(View.GONE, hint.findViewById<View>(R.id.qk_challenge_hint_no_hints)!!.visibility)
        hint.onBackPressedDispatcher.onBackPressed()
        assertTrue(hint.isFinishing)
        // A new process holds none of the questions handed on before; the same intent still shows the hint.
        (QuestionIntents::class.java.getDeclaredField("questions").apply { isAccessible = true }.get(QuestionIntents) as MutableMap<*, *>).clear()
        val restored = Robolectric.buildActivity(QuestionHintActivity::class.java, intent).setup().get()
        assertTrue(restored.findViewById<ImageView>(R.id.qk_challenge_hint_image)!!.isShown)
    }

    /**
     * Item 1 of the same menu is the reward entry; choosing it starts the ad screen.
     */
    @Test
    fun rewardEntryOfTheAnswerMenuShowsTheAnswerAfterTheAd() {
        val activity = open("trainingsekaishihs_9_8")
        val content = activity.viewHolderFactory.questionContentViewHolder as QAQuestionContentViewHolder
        val button = activity.findViewById<View>(R.id.qk_challenge_question_answer_button)!!
        button.performClick()
        val menu = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog)
        assertEquals(activity.getString(R.string.qk_challenge_answer_hatena_with_movie_reward), menu.items[1].toString())
        menu.clickOnItem(1)
        assertEquals(AdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The test feeds no ad result back; after idling, the answer is shown and the answer
        // button is off.
        idle()
        assertTrue(content.isShowAnswer && !button.isEnabled)
    }

    @Test
    fun handwritingNoteDrawsAndClears() {
        val activity = open("trainingsekaishihs_3_5")
        // Shipped on: the MC2Char1 layout offers the note's button.
        assertTrue(activity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled))
        val button = activity.findViewById<View>(R.id.qk_challenge_question_tegaki_note_tegaki)!!
        assertTrue(button.isShown)
        button.performClick()
        idle(500)
        // The note is found anywhere under the activity's window; single fails if opening added
        // none or more than one.
        val note = activity.all<MCQuestionTegakiNoteView>().single()
        val tegaki = note.getTegakiView()!!
        assertTrue(tegaki is TegakiView && tegaki.isShown)
        // Strokes are counted before, during and after: 0 at first, 1 after one gesture, 0 again
        // after clear.
        assertEquals(0, strokes(tegaki))
        touch(tegaki, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(tegaki, MotionEvent.ACTION_MOVE, 40f, 40f)
        touch(tegaki, MotionEvent.ACTION_UP, 60f, 40f)
        assertEquals(1, strokes(tegaki))
        note.findViewById<View>(R.id.qk_challenge_question_clear_button)!!.performClick()
        assertEquals(0, strokes(tegaki))
        // Closing takes the note off the screen.
        note.findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button)!!.performClick()
        // Closing animates, so the wait lets it finish before the note is expected off its parent.
        idle(1000)
        assertNull(note.parent)
    }

    @Test
    fun shareButtonOnTheResultSharesTheQuestionText() {
        val activity = open("trainingsekaishihs_14_1")
        // The share button is looked up after a right answer, on the screen that the answer brings
        // up.
        activity.answerRight()
        val share = activity.all<QuestionShareImageButton>().single()
        assertTrue(share.isShown)
        share.performClick()
        // Sharing goes through a chooser; the real send intent is its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.qk_challenge_question_share_message)))
        // The image goes as a content:// address that the chosen app may read.
        @Suppress("DEPRECATION")
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", image.scheme)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Decoding through the activity's content resolver proves the provider serves a readable
        // image for that address.
        assertNotNull(BitmapFactory.decodeStream(activity.contentResolver.openInputStream(image)))
    }

    @Test
    fun inquiryItemOpensTheMailerWithTheQuestion() {
        val activity = open("trainingsekaishihs_14_1")
        val question = activity.challengeResolver.challenge.currentQuestion as Question
        // The item is built by hand and attached to a menu item made here, with a generated id so
        // it clashes with no existing item; onMenuItemCreated comes before setQuestion.
        val item = QuestionInquiryQuestionBarButtonItem()
        val menuItem = activity.toolbar.menu.add(0, View.generateViewId(), 0, "inquiry")
        item.onMenuItemCreated(activity, menuItem)
        item.setQuestion(question)
        // Without a mail app nothing is started.
        activity.toolbar.menu.performIdentifierAction(menuItem.itemId, 0)
        assertNull(shadowOf(activity).nextStartedActivity)

        val mailer = ComponentName("mail.app", "mail.app.Compose")
        // Registers an activity with a SENDTO mailto filter so that the second tap resolves to it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mailer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mailer, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        activity.toolbar.menu.performIdentifierAction(menuItem.itemId, 0)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + activity.getString(R.string.qk_inquiry_mail_address), mail.dataString)
        val subject = mail.getStringExtra(Intent.EXTRA_SUBJECT)!!
        // The subject ends with the question's category string, a space and its id.
        assertTrue(subject, subject.endsWith(question.buildQuestionCategoryString() + " " + question.id))
    }

    @Test
    fun microphoneButtonFollowsTheFeature() {
        val activity = open("trainingsekaishihs_14_1")
        activity.answerRight()
        val microphone = activity.all<QuestionMicrophoneImageButton>()
        // The button exists exactly when the feature says so; the test passes with either setting.
        assertEquals(TextSpeechFeature.questionMicrophoneEnabled(activity), microphone.isNotEmpty())
        // The speech screen's package is not in the app: a tap starts nothing.
        microphone.forEach { it.performClick() }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun soundButtonPlaysTheQuestionsSound() {
        var plays = 0
        // The provider runs when a player looks up its media info, so plays rises by one for each
        // sound set up.
        ShadowMediaPlayer.setMediaInfoProvider { plays++; ShadowMediaPlayer.MediaInfo() }
        // Launcher → subject → category → quiz, as a user gets there.
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        launcher.composeView().click("古代の世界")
        val subject = Robolectric.buildActivity(DrillStudySubjectActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        idle()
        subject.composeView().clickFirst("古代オリエント")
        val list = Robolectric.buildActivity(DrillChallengeListActivity::class.java, shadowOf(subject).nextStartedActivity).setup().get()
        // The challenge list needs the longer wait before its item can be clicked.
        idle(600)
        list.composeView().click("メソポタミア")
        val activity = Robolectric.buildActivity(QuizChallengeActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle(1000)
        val challenge = activity.challengeResolver.challenge
        // The quiz has three questions; the one with the sound comes within them.
        repeat(2) {
            if (challenge.currentQuestion.id != withSound) {
                activity.answerRight()
                activity.next()
            }
        }
        assertEquals(withSound, challenge.currentQuestion.id)
        val button = activity.all<PlaySoundImageButton>().single { it.isShown }
        assertEquals("qk_sample_sound", button.getSoundPath())
        // Plays from earlier questions or setup are taken as the baseline, so only the click's
        // play is counted.
        val before = plays
        button.performClick()
        assertEquals(before + 1, plays)
    }

    /** A type without an instruction presenter shows its description once, on its first challenge. */
    @Test
    fun firstTimeHelpMessageShowsOnce() {
        val activity = open("trainingsekaishihs_5_1")
        // The dialog is expected to be up right after the activity opens.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.qk_challenge_description_button), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Reopening the same category within the test: the latest dialog is still the first,
        // dismissed one, so no new dialog was made.
        open("trainingsekaishihs_5_1")
        assertTrue(ShadowDialog.getLatestDialog() === dialog && !dialog.isShowing)
    }

    @Test
    fun instructionDialogOnTheFirstQuestionAndHelpImageCloses() {
        // This category's first question shows the instruction dialog at once.
        val activity = open("trainingsekaishihs_14_1")
        // The multiple-choice builder's instruction presenter shows the quiz's instruction.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog's own decor view holds the web view that shows the instruction; single fails
        // unless there is exactly one.
        val web = dialog.window!!.decorView.all<WebView>().single()
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(quiz("trainingsekaishihs_14_1").instruction))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(!dialog.isShowing)

        // The help image overlay as the first-time help shows it; its close button takes it away.
        val help = ChallengeImageHelpView.createFrom(LayoutInflater.from(activity))
        help.setImageResource(R.drawable.qk_answer_maru)
        // showView attaches the overlay to a parent, which the next line checks.
        animation.ButtonAnimationUtils.showView(help)
        assertNotNull(help.parent)
        assertEquals(R.drawable.qk_answer_maru, shadowOf(help.imageView!!.drawable).createdFromResId)
        help.findViewById<View>(R.id.qk_close_button)!!.performClick()
        // Closing animates, so the wait lets it end before the overlay is expected off its parent.
        idle(1000)
        assertNull(help.parent)
    }
}
