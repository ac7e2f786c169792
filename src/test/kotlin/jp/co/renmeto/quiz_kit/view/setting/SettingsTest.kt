package jp.co.renmeto.quiz_kit.view.setting

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.preference.Preference
import android.widget.ListView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.feature.DebugLongestQuestionsFeature
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnection
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import studycast.StudyCastStandInServer
import testutil.composeView
import testutil.idle
import testutil.nodes
import testutil.texts
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Locale

/**
 * The settings screen opened from the launcher's gear menu, the StudyCast connection against the
 * local stand-in server, and the English-data choice.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Read fresh on each access, so it always gives the running application instance.
     */
    private val app get() = QuizApplication.instance()
    private val userData get() = UserDataRepositoryImpl.shared
    private lateinit var server: StudyCastStandInServer
    private lateinit var launcher: ActivityController<StudyActivity>
    /**
     * Every controller built in a test, in the order it was started; used to stop them all.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server = StudyCastStandInServer(
            app.getString(R.string.qk_feature_study_cast_connection_production_url),
            app.getString(R.string.qk_feature_study_cast_connection_production_api_key),
            "trainingsekaishihs://studycast"
        ).start()
    }

    @After
    fun stopServer() {
        server.stop()
        // Restores the sound flag the sound test turns off, so the next test starts with sound on.
        userData.isSoundOn = true
    }

    /** From the launcher through the gear menu to the settings screen. */
    private fun openSettings(): SettingsActivity {
        launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().also { started += it }
        idle()
        // Picks the last clickable node in node order whose own or child content description
        // contains "Back", then invokes its click action directly.
        launcher.get().composeView().nodes().last { n ->
            SemanticsActions.OnClick in n.config &&
                (n.children + n).any { "Back" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // The gear menu opens as an alert dialog; its first item starts the settings activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().listView).performItemClick(0)
        val intent = shadowOf(launcher.get()).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        return open(intent)
    }

    private fun open(intent: Intent): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().also { started += it }.get().also { idle() }

    private val SettingsActivity.list: ListView
        /**
         * The settings fragment sits in android.R.id.content and shows its preferences in the
         * standard list.
         */
        @Suppress("DEPRECATION")
        get() = fragmentManager.findFragmentById(android.R.id.content).view!!.findViewById<ListView>(android.R.id.list)!!

    private val SettingsActivity.preferences: List<Preference>
        get() = list.adapter.let { a -> (0 until a.count).map { a.getItem(it) as Preference } }

    private val SettingsActivity.titles get() = preferences.map { it.title.toString() }

    private fun SettingsActivity.click(title: String) {
        // indexOf gives -1 for a missing title, so a wrong title clicks no real row.
        shadowOf(list).performItemClick(titles.indexOf(title))
        idle()
    }

    private fun SettingsActivity.isChecked(title: String) =
        (preferences.first { it.title == title } as android.preference.SwitchPreference).isChecked

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * Turns StudyCast on in [settings] and follows the connect link as a browser would: fetches it and opens the
     * return link it redirects to.
     */
    private fun connect(settings: SettingsActivity): SettingsActivity {
        // Turning the switch on doesn't connect by itself; it starts an ACTION_VIEW link.
        settings.click("StudyCast連携")
        val link = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        val answer = URL(link.dataString).openConnection() as HttpURLConnection
        // Redirects stay off so the Location header, which holds the return link, can be read.
        answer.instanceFollowRedirects = false
        return openReturnLink(answer.getHeaderField("Location"))
    }

    /** Opens [link] as the browser hands it on: in the activity whose intent filter takes it. */
    private fun openReturnLink(link: String): SettingsActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves the link the way a browser hand-off would and checks that SettingsActivity is
        // the one that takes it.
        val target = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name
        assertEquals(SettingsActivity::class.java.name, target)
        return open(intent)
    }

    /** Connects from the launcher as the user does; the user key the app stored. */
    private fun connectedKey(): String {
        connect(openSettings())
        // A new StudyCastConnection reads the key the app stored.
        return StudyCastConnection(app).userKey!!
    }

    @Test
    fun gearMenuOpensTheSettingsWithTheirCategories() {
        val titles = openSettings().titles
        val debugEntries = DebugLongestQuestionsFeature.loadLongestQuestions(app).map { it.name }
        // Headers and entries in screen order; the debug asset entries sit between "デバッグ" and the
        // reset header.
        assertEquals(
            listOf("設定", "効果音", "StudyCast連携", "デバッグ") + debugEntries + listOf("リセット", "学習記録をリセット"),
            titles
        )
    }

    @Test
    fun soundSwitchTogglesTheSound() {
        val settings = openSettings()
        // The switch starts on because stopServer restores the sound flag after every test.
        assertTrue(settings.isChecked("効果音"))
        settings.click("効果音")
        assertFalse(userData.isSoundOn)
        assertFalse(settings.isChecked("効果音"))
        settings.click("効果音")
        assertTrue(userData.isSoundOn)
    }

    @Test
    fun resetClearsTheProgressTheListShows() {
        val subject = AppServices.studyContents().subjects.first { it.name == "中世ヨーロッパ" }
        // Marks every question of the subject cleared and updates each category, then saves, so
        // the launcher starts at "total / total".
        subject.quizCategories.forEach { c -> c.questions.loadedQuestions.forEach { it.isCleared = true }; c.updateStatus() }
        AppServices.studyContents().saveQuiz()
        val total = subject.questionsCount
        val settings = openSettings()
        assertTrue("$total / $total" in launcher.get().composeView().texts())

        settings.click("学習記録をリセット")
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Back on the list, it shows the progress cleared.
        launcher.pause().resume()
        idle()
        val texts = launcher.get().composeView().texts()
        assertTrue(texts.toString(), "0 / $total" in texts)
        assertFalse("$total / $total" in texts)
        // The cleared progress is saved.
        assertEquals(0, Model.load(app).subjects.first { it.name == "中世ヨーロッパ" }.clearedQuestionsCount)
    }

    @Test
    fun debugEntryListsTheQuestionsTheAssetNames() {
        // single() requires exactly one debug entry.
        val info = DebugLongestQuestionsFeature.loadLongestQuestions(app).single()
        val settings = openSettings()
        settings.click(info.name)
        val dialog = latestDialog()
        val items = dialog.listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }
        assertEquals(info.questionPaths, items)
        assertTrue(items.isNotEmpty())
    }

    @Test
    fun studyCastConnectsThroughItsLinkSendsStudyTimeAndDisconnects() {
        val settings = openSettings()
        assertFalse(settings.isChecked("StudyCast連携"))
        val returned = connect(settings)
        // The switch shows on only once the link has brought the key back.
        assertFalse(settings.isChecked("StudyCast連携"))
        assertTrue(returned.isChecked("StudyCast連携"))
        val key = StudyCastConnection(app).userKey!!

        // Leaving the app after 12 s of study (the connection measures with the wall clock) sends the time.
        app.studyCastConnection.lastStatTime = Date(System.currentTimeMillis() - 12_000)
        // Stops the activities in reverse order, newest first.
        started.reversed().forEach { it.pause().stop() }
        val request = server.next()!!
        assertEquals("time_add", request.call)
        assertEquals(key, JSONObject(request.body).getString("user_key"))
        assertEquals(12, server.studyTime[key])

        // The next start shows it connected; off tells the server, which ends the key, and the app forgets it.
        val again = openSettings()
        assertTrue(again.isChecked("StudyCast連携"))
        again.click("StudyCast連携")
        // Turning the switch off sends synchronize, and the server drops the key's recorded time.
        assertEquals("synchronize", server.next()!!.call)
        assertNull(server.studyTime[key])
        assertFalse(again.isChecked("StudyCast連携"))
        assertFalse(StudyCastConnection(app).isConnected())
    }

    @Test
    fun aReturnLinkTheAppDidNotOpenIsRefused() {
        // A return link with a user key the server never issued leaves the switch off and stores
        // no key.
        assertFalse(openReturnLink("trainingsekaishihs://studycast?user_key=not-issued").isChecked("StudyCast連携"))
        assertFalse(StudyCastConnection(app).isConnected())
    }

    @Test
    fun aUserKeyTheServerHasEndedGetsTheErrorAnswer() {
        // Removing the key from the server's map makes the server treat it as ended.
        server.studyTime.remove(connectedKey())
        val settings = openSettings()
        assertTrue(settings.isChecked("StudyCast連携"))
        settings.click("StudyCast連携")
        // The app logs the error answer, and forgets the key all the same.
        fun logged() = ShadowLog.getLogsForTag(AccessAnalysisTracker.TAG).any { "synchronize Error:HTTP 404" in it.msg }
        // The error answer shows up in the log asynchronously, so the test polls up to 100 times
        // at 20 ms.
        repeat(100) { if (!logged()) { Thread.sleep(20); idle() } }
        assertTrue(logged())
        assertFalse(StudyCastConnection(app).isConnected())
    }

    private fun stopAfter(connection: StudyCastConnection, millis: Long) {
        connection.lastStatTime = Date(System.currentTimeMillis() - millis)
        // Calls the lifecycle callback directly instead of stopping an activity.
        connection.onStop(owner)
    }

    private val owner = object : LifecycleOwner {
        // createUnsafe skips the main-thread checks the normal registry makes.
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun onlySessionsOfMoreThanTenWholeSecondsAreSent() {
        val connection = StudyCastConnection(app)
        // The connection isn't connected yet, so nothing is sent.
        stopAfter(connection, 11_000) // not connected: nothing is sent
        connectedKey()
        // Exactly 10 s is not more than ten whole seconds, so this session is not sent.
        stopAfter(connection, 10_000) // 10 whole seconds
        stopAfter(connection, 11_000)
        // Requests go out in order, so a sent 10 s session would come first.
        assertEquals(11, JSONObject(server.next()!!.body).getInt("time"))
        assertTrue(server.isEmpty())
    }

    @Test
    fun backgroundAndDirectTimeAddSendTheSamePayload() {
        val key = connectedKey()
        val connection = StudyCastConnection(app)
        // The second argument picks the background or direct path; both requests must match field
        // by field.
        connection.addTime(42, true)
        val background = server.next()!!
        connection.addTime(42, false)
        val direct = server.next()!!
        idle()
        assertEquals(background, direct)
        assertEquals(app.getString(R.string.qk_feature_study_cast_connection_production_api_key), direct.apiKey)
        val body = JSONObject(direct.body)
        assertEquals(key, body.getString("user_key"))
        assertEquals(app.getString(R.string.qk_feature_study_cast_connection_category), body.getString("category"))
        assertEquals(42, body.getInt("time"))
    }

    /** The app's context with the English-data flag on, as if the app shipped it on. */
    private class EnglishDataOn(base: Context) : ContextWrapper(base) {
        @Suppress("DEPRECATION")
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            // Reports true for the English-data flag and otherwise defers to the real resources.
            override fun getBoolean(id: Int) = id == R.bool.qk_feature_data_en_enabled || super.getBoolean(id)
        }

        override fun getResources(): Resources = resources
    }

    @Test
    fun englishDataIsChosenOnlyWhenOnAndTheDeviceIsEnglish() {
        // No "_en" raw data ships (R$raw names none), so the choice is checked by the names it asks for.
        val on = EnglishDataOn(app)
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.JAPAN)
            assertEquals("trainingsekaishihs_2_1_questions", LocaleEnFeature.getLocaledName(on, "trainingsekaishihs_2_1_questions"))
            // On a Japanese device the base name resolves to a raw resource that exists.
            assertNotEquals(0, LocaleEnFeature.getLocaledRawResourceId(on, "trainingsekaishihs_2_1_questions"))
            for (english in listOf(Locale.US, Locale.UK)) {
                Locale.setDefault(english)
                // US and UK locales both get the "_en" suffix when the flag is on.
                assertEquals("trainingsekaishihs_2_1_questions_en", LocaleEnFeature.getLocaledName(on, "trainingsekaishihs_2_1_questions"))
                // The shipped flag is off: an English device still gets the Japanese data.
                assertFalse(LocaleEnFeature.enabled(app))
                assertEquals("trainingsekaishihs_2_1", LocaleEnFeature.getLocaledName(app, "trainingsekaishihs_2_1"))
            }
            // An English device asks for the "_en" resource, which this app doesn't ship.
            val missing = assertThrows(Resources.NotFoundException::class.java) {
                // With the flag on and an English locale, the lookup asks for the "_en" resource
                // and throws because it is missing.
                LocaleEnFeature.getLocaledRawResourceId(on, "trainingsekaishihs_2_1_questions")
            }
            assertTrue(missing.message, "trainingsekaishihs_2_1_questions_en" in missing.message!!)
        } finally {
            // Restores the default locale so later tests don't run in English.
            Locale.setDefault(saved)
        }
    }
}
