package jp.co.renmeto.trainingsekaishihs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * The program's start: the launcher activity named by the manifest shows the subject list of the
 * shipped data. Run alone (see README), it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsTheShippedSubjects() {
        val activity = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        val texts = activity.composeView().texts()
        println("First screen: ${activity.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        assertTrue(texts.toString(), "古代の世界" in texts)
        assertTrue(texts.toString(), "中世ヨーロッパ" in texts)
    }
}
