/*
 * Builds result-screen strings from challenge services and localized resources. Score strings come
 * from private point, format and suffix lookups that branch on survival versus quiz challenges;
 * any other service gets empty parts. Sub-scores are HTML-style markup with red font tags,
 * formatted with the Japanese locale. Each of the four label methods picks a ruby or plain
 * resource prefix from the feature toggle and appends the given text unchanged.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.content.Context

import ja.DeepLinkConfig
import ja.FeatureToggles
import text.AttributedText
import text.TextRun

import java.util.Locale

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.quiz.QuizChallengeService
import jp.co.renmeto.quiz_kit.service.survival.SurvivalChallengeService

class StringsUseCaseImpl(
    private val context: Context = QuizApplication.instance.get().applicationContext,
    private val features: FeatureToggles = DeepLinkConfig.instance.featureToggles(),
    private val resource: ResourceGateway = ResourceGatewayImpl.shared
) : StringsUseCase {

    companion object {
        val shared: StringsUseCase by lazy {
            StringsUseCaseImpl()
        }
    }

    /**
     * Returns an empty string when the category has no certificate or the message is null.
     */
    override fun awardCertificate(category: IQuizCategory): String =
        category.awardCertificate?.getCellTitleMessage(context) ?: ""

    /**
     * The prefix comes from the ruby variant when the toggle is on. The text is appended directly,
     * with no separator.
     */
    override fun mondaiWith(text: String): String =
        if (features.isRubyEnabled)
            resource.getString(R.string.qk_question_result_content_description_with_ruby) + text
        else
            resource.getString(R.string.qk_question_result_content_description) + text

    override fun kaisetsuWith(text: String): String =
        if (features.isRubyEnabled)
            resource.getString(R.string.qk_question_result_content_answer_explanation_with_ruby) + text
        else
            resource.getString(R.string.qk_question_result_content_answer_explanation) + text

    override fun kaitouWith(text: String): String =
        if (features.isRubyEnabled)
            resource.getString(R.string.qk_question_result_content_user_input_with_ruby) + text
        else
            resource.getString(R.string.qk_question_result_content_user_input) + text

    override fun seikaiWith(text: String): String =
        if (features.isRubyEnabled)
            resource.getString(R.string.qk_question_result_content_answer_with_ruby) + text
        else
            resource.getString(R.string.qk_question_result_content_answer) + text

    /**
     * Returns null for services without a sub-score and for unknown service types. A quiz service
     * can still return an empty string from the branch below.
     */
    override fun subScore(challengeService: ChallengeService): String? {
        return when {
            !challengeService.hasSubScore -> null
            challengeService is SurvivalChallengeService -> formatSurvivalSubScore(challengeService)
            challengeService is QuizChallengeService -> formatQuizSubScore(challengeService)
            else -> null
        }
    }

    private fun formatQuizSubScore(quiz: QuizChallengeService): String {
        val challengeTime = quiz.challenge.challengeTime
        // The record line appears only when the challenge time is positive and the quiz opts in.
        // Otherwise, an uncleared category shows how many questions remain, and a cleared one gets
        // an empty string.
        return if (challengeTime > 0 && quiz.challenge.quiz.isShowRecordTimeOnChallengeResult) {
            var str = ""
            // On a new record, a small red notice is placed ahead of the perfect-score label.
            if (quiz.isNewRecordTime) {
                str = String.format(
                    Locale.JAPAN,
                    "<font color=#FF0000><small>%s</small></font> ", // 末尾に空白を入れる
                    context.getString(R.string.qk_record_updated)
                )
            }
            // The three %s slots hold the notice (or nothing), the perfect-score label and the
            // record label. For example, a recordTime of 12.34 renders as 12.3 inside the red tag,
            // followed by the seconds suffix.
            String.format(
                Locale.JAPAN,
                "%s%s%s <font color=#FF0000>%.1f</font> %s",
                str,
                context.getString(R.string.qk_manten),
                context.getString(R.string.qk_record),
                quiz.recordTime,
                context.getString(R.string.qk_seconds)
            )
        } else if (!quiz.challenge.quizCategory.isCleared) {
            // The resource is a format string, and unclearedQuestionsCount fills its argument.
            context.getString(
                R.string.qk_award_certificate_until_get,
                quiz.unclearedQuestionsCount
            )
        } else {
            ""
        }
    }

    private fun formatSurvivalSubScore(survival: SurvivalChallengeService): String {
        val survivalRanking: SurvivalRanking = survival.survivalRanking
        // The resource string is itself the format pattern, and maruCount fills it.
        val numOfCorrectAnswersText: String = String.format(
            Locale.JAPAN,
            context.getString(R.string.qk_challenge_survival_num_of_correct_answers),
            survivalRanking.maruCount
        )
        val username: String = survivalRanking.name
        // Shows the ranking name in red after the correct-answer count, separated by a space.
        return String.format(
            Locale.JAPAN,
            "%s <font color=#FF0000>%s</font>",
            numOfCorrectAnswersText,
            username
        )
    }

    /**
     * For survival, the ranking's numeric point is turned into text. For quiz, the service's
     * scoreValue is used as given.
     */
    private fun point(challengeService: ChallengeService): String {
        return when (challengeService) {
            is SurvivalChallengeService -> challengeService.survivalRanking.point.toString()
            is QuizChallengeService -> challengeService.scoreValue
            else -> ""
        }
    }

    /**
     * For survival, the point is wrapped in one small tag and the suffix in four nested small
     * tags, so the suffix renders much smaller. For quiz, the two are simply joined.
     */
    private fun pointFormat(challengeService: ChallengeService): String {
        return when (challengeService) {
            is SurvivalChallengeService -> "<small>%s</small><small><small><small><small>%s</small></small></small></small>"
            is QuizChallengeService -> "%s%s"
            else -> ""
        }
    }

    private fun pointSuffix(challengeService: ChallengeService): String {
        return when (challengeService) {
            is SurvivalChallengeService -> context.getString(R.string.qk_challenge_survival_point)
            is QuizChallengeService -> context.getString(R.string.qk_point)
            else -> ""
        }
    }

    /**
     * Returns null for other services, so the suffix run carries no size.
     */
    private fun pointSuffixSize(challengeService: ChallengeService): Int? {
        return when (challengeService) {
            is SurvivalChallengeService -> R.dimen.qk_large_textSize
            is QuizChallengeService -> R.dimen.qk_challenge_result_interstitial_challenge_result_score_textSize
            else -> null
        }
    }

    /**
     * The first %s takes the point and the second takes the suffix. For example, a quiz score of
     * 80 is followed directly by the point suffix. For other services the pattern is empty, so the
     * result is an empty string.
     */
    override fun score(challengeService: ChallengeService): String =
        String.format(
            Locale.JAPAN,
            pointFormat(challengeService),
            point(challengeService),
            pointSuffix(challengeService)
        )

    /**
     * Holds the same point and suffix as score, but as two text runs. The point always uses the
     * score text size, while the suffix size depends on the service type.
     */
    override fun attributedScore(challengeService: ChallengeService): AttributedText {
        return AttributedText(
            listOf(
                TextRun(
                    text = point(challengeService),
                    size = R.dimen.qk_challenge_result_interstitial_challenge_result_score_textSize
                ),
                TextRun(
                    text = pointSuffix(challengeService),
                    size = pointSuffixSize(challengeService)
                )
            )
        )
    }
}
