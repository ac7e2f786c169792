package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * The sounds of the composed challenge screens, chosen by the same rules as ChallengeMusicPlayer.
 * The challenge is read from the resolver each time, so a next or retry challenge is followed.
 */
class ChallengeSoundManagerImpl(
    private val challengeResolver: ChallengeResolverUseCase,
    private val isSurvival: Boolean,
    private val isPlayQuestionResult: Boolean,
    private val isPlayQuestionResultOnlyMaru: Boolean,
    private val maruQuestionResultSoundResID: Int,
    private val batsuQuestionResultSoundResID: Int,
    private val isPlayQuestionSound: Boolean,
    private val isPlayQuestionLevel2Sound: Boolean,
    private val bgmResourceId: Int?
) : ChallengeSoundManager {

    /**
     * A question with its own sound gets no start cue, so the two never play together.
     */
    override val startQuestionSE: Int?
        get() {
            val challenge = challengeResolver.challenge
            if (isPlayQuestionSound && challenge.currentQuestion.hasSound) {
                return null
            }
            return if (isPlayQuestionLevel2Sound && challenge.isLastQuestion) {
                R.raw.qk_challenge_question_level2
            } else {
                AppServices.resources().challengeQuestionSoundResID()
            }
        }

    /**
     * The sound for the last answer: with only-maru set, a wrong answer has none.
     */
    override val showQuestionResultSE: Int?
        get() {
            if (!isPlayQuestionResult) return null
            val userAnswer = challengeResolver.challenge.userAnswers.lastOrNull() ?: return null
            return when {
                userAnswer.answerKind == AnswerKind.MARU -> maruQuestionResultSoundResID
                isPlayQuestionResultOnlyMaru -> null
                else -> batsuQuestionResultSoundResID
            }
        }

    /**
     * Survival plays no level sound; a result with an award certificate has its own.
     */
    override val showChallengeResultSE: Int?
        get() {
            if (isSurvival) return null
            val result = challengeResolver.challenge.result
            if (result?.awardCertificate != null) return null
            return ChallengeSoundManager.CHALLENGE_RESULT_IDS[result?.level ?: 0]
        }

    override val answerSE: Int?
        get() {
            val question = challengeResolver.challenge.userAnswers.lastOrNull()?.question ?: return null
            if (!question.hasAnswerSound) return null
            return rawResourceId(question.answerSoundPath)
        }

    override val questionSound: Int?
        get() {
            val question = challengeResolver.challenge.currentQuestion
            if (!isPlayQuestionSound || !question.hasSound) return null
            return rawResourceId(question.soundPath)
        }

    override val challengeBGM: Int?
        get() = bgmResourceId

    private fun rawResourceId(soundPath: String): Int? {
        if (soundPath.isEmpty()) return null
        return QuizDisplayUtils.getRawResourceId(QuizApplication.instance(), soundPath)
    }
}
