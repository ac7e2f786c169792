/*
 * Adapts a SurvivalChallenge to ChallengeService. It has fixed pause strings and result-screen
 * buttons, and a sub-score built from a SurvivalRanking derived from the challenge status. Once a
 * result exists, save stores the category's survival ranking data through UserDataRepository, only
 * once per service instance.
 */
package jp.co.renmeto.quiz_kit.service.survival

import android.content.Context

import java.util.Locale

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * サバイバルチャレンジのサービス
 */
class SurvivalChallengeService(var mChallenge: SurvivalChallenge) : ChallengeService {

    /**
     * Becomes true on the first save after a result exists, so the ranking is stored only once.
     */
    var mChangedStatusSaved: Boolean = false

    /**
     * Writes the quiz category's survival data keyed by the category id; the shared repository is
     * the default, and a different one can be passed in.
     */
    private fun saveRanking(repository: UserDataRepository = UserDataRepositoryImpl.shared) {
        val cat = mChallenge.quizCategory
        repository.saveRankingData(cat.survival, cat.id)
    }

    /**
     * サバイバルのランキング
     */
    val survivalRanking: SurvivalRanking
        get() = SurvivalRanking(mChallenge.status)

    /* ChallengeService */
    override val challenge: Challenge
        get() = mChallenge

    override val pauseTitleResID: Int
        get() = R.string.qk_challenge_pause

    override val pauseMessageResID: Int
        get() = R.string.qk_challenge_give_up_message

    override val pauseActionResID: Int
        get() = R.string.qk_challenge_give_up

    /**
     * Returns 0 instead of a resource ID, because survival results supply no result image.
     */
    override val challengeResultImageResID: Int
        get() = 0

    override val challengeResultTitleResID: Int
        get() = R.string.qk_challenge_survival_wrong_questions

    override fun getSubScoreHTML(context: Context): String {
        // A fresh ranking is built from the current status on each call, just as the
        // survivalRanking getter builds one.
        val ranking = SurvivalRanking(mChallenge.status)
        // Fills the localized correct-answer format with the correct count; the ranking name is
        // then appended in red.
        val primary = String.format(Locale.JAPAN, context.getString(R.string.qk_challenge_survival_num_of_correct_answers),ranking.maruCount)
        return  String.format(Locale.JAPAN, "%s <font color=#FF0000>%s</font>", primary, ranking.name)
    }

    override val hasSubScore: Boolean
        get() = true

    override val cannotChallengeMessageResID: Int
        get() = 0

    override val hasRetryButton: Boolean
        get() = true

    override val hasNextButton: Boolean
        get() = false

    override val hasGotoTopButton: Boolean
        get() = true

    override val hasRetryAd: Boolean
        get() = true

    override fun save() {
        // A save before any result exists does nothing.
        if (mChallenge.result != null && !mChangedStatusSaved) {
            mChangedStatusSaved = true
            saveRanking()
        }
    }

    /* /ChallengeService */
}
