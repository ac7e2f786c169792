/*
 * Chooses the list image and builds the perfect-score labels for a quiz. imageResID picks a
 * progress image, a tiered stamp or a default image from the quiz's mantenCount and its cached
 * cleared and challenged counts. mantenCount and mantenName both build on the private manten
 * lookup, which only resolves a name for Quiz instances. A single shared instance is created
 * eagerly, using the application resources, style and app type.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.content.res.Resources

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.resource.style.StyleInterface
import jp.co.renmeto.quiz_kit.service.common.AppType

class QuizUseCaseImpl private constructor(
    private val resources: Resources = QuizApplication.instance.get().applicationContext.resources,
    private val style: StyleInterface = AppServices.AnalyticsTracker.style(),
    private val appType: AppType = AppServices.AnalyticsTracker.currentApp().appType,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared
) : QuizUseCase {

    companion object {
        val shared: QuizUseCase = QuizUseCaseImpl()
    }

    /**
     * Any other IQuiz implementation gets an empty string, so labels built from it begin with only
     * the space separator.
     */
    private fun manten(quiz: IQuiz): String =
        when (quiz) {
            is Quiz -> {
                resources.getString(appType.mantenNameResIDFromQuiz(quiz))
            }
            else -> ""
        }

    override fun imageResID(quiz: IQuiz): Int =
        when {
            // 満点を取っていても未クリアの問題が残っていれば進行中のクイズ用画像を表示する
            quiz.mantenCount >= 1 && quiz.cachedClearedQuestionsCount < quiz.answerCount -> {
                style.drillChallengeListProgressQuizImageResIDs[quiz.indexInQuizCategory % AppServices.AnalyticsTracker.style().drillChallengeListQuizImageResIDs.count()]
            }
            // These stamps are reached only when the first branch fails, so they show only once
            // every answer slot is cleared. Three or more perfect scores all share the master
            // stamp.
            quiz.mantenCount >= 3 -> R.drawable.qk_challenge_list_stamp_master
            quiz.mantenCount == 2 -> R.drawable.qk_challenge_list_stamp_perfect
            quiz.mantenCount == 1 -> R.drawable.qk_challenge_list_stamp_good
            else -> {
                style.drillChallengeListQuizImageResIDs.let {
                    // まだ未達成のクイズが挑戦回数が1回でも行われていたら進行中のクイズ用画像を表示する
                    if (quiz.cachedChallengedQuestionsCount > 0) {
                        style.drillChallengeListProgressQuizImageResIDs[quiz.indexInQuizCategory % it.count()]
                    } else {
                        // Images cycle through the list by position. For example, index 5 with 4
                        // images picks position 1.
                        it[quiz.indexInQuizCategory % it.count()]
                    }
                }
            }
        }

    override fun mantenCount(quiz: IQuiz): String {
        val manten = manten(quiz)
        // Joins the name, the perfect-score count and the count suffix with single spaces, for
        // example name, then 2, then the suffix.
        return manten + " " + quiz.mantenCount + " " + resource.getString(R.string.qk_count)
    }

    override fun mantenName(quiz: IQuiz): String {
        // If any question is a writing-type question, the label is the fixed pass text instead of
        // the app-specific perfect-score name.
        return if (quiz.questions.find { it.questionType == QuestionType.WRITING } != null)
            "合格"
        else
            manten(quiz)
    }
}
