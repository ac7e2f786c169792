package testutil

import android.content.Intent
import android.view.View
import android.widget.ImageView
import extras.putQuizCategory
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.ChallengeListRoute
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.ChallengeListRouterImpl
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The challenge list's router starts [quiz]'s challenge; the activity is built from that intent. */
fun openChallenge(quiz: Quiz): QuizChallengeActivity {
    val list = Robolectric.buildActivity(DrillChallengeListActivity::class.java, Intent().putQuizCategory(quiz.quizCategory)).setup().get()
    ChallengeListRouterImpl(list).navigate(ChallengeListRoute.QuizDetail(quiz))
    val intent = shadowOf(list).nextStartedActivity
    assertEquals(QuizChallengeActivity::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup().get().also { idle(1000) }
}

/** The result view's next button where the type has one; otherwise the result goes on by itself. */
fun QuizChallengeActivity.next() {
    findViewById<View>(R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
    idle(2000)
}

/** The drawable of the answer's result icon while it shows. */
fun QuizChallengeActivity.effectIcon() = findViewById<ImageView>(R.id.qk_challenge_question_result_icon)
    ?.takeIf { it.isShown }?.let { shadowOf(it.drawable).createdFromResId }
