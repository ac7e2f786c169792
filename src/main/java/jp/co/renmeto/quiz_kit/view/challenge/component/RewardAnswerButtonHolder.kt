/*
 * Wires the question screen's answer button either to reveal the answer directly or to open a menu
 * offering hint, rewarded-video answer, share and cancel. Menu titles and their click listeners
 * are appended in pairs, so the index chosen in the dialog picks the matching listener. The video
 * path creates one AdService lazily. It reveals the answer only after the ad has completed and
 * closed, or when loading failed and the player asked for it. onSetQuestion re-enables the button
 * and clears the per-question ad flags.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ad.AdListener
import jp.co.renmeto.app_kit.ad.AdService
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder

/**
 * RewardAnswerButtonHolder.
 * QuizQuestion画面の【解答】ボタンを扱う。解答がリワード対象
 */
class RewardAnswerButtonHolder
(private val questionContentViewHolder: QuestionContentViewHolder,
 answerButtonID: Int) {

    // MARK: - Public Properties.

    // MARK: -

    private val answerButton: ImageButton = questionContentViewHolder.view.findViewById<View>(answerButtonID) as ImageButton


    // MARK: - Private Properties.

    private var movieReward: AdService? = null
    // Set by onAdCompleted; onAdClosed reveals the answer only when this is true, so closing the
    // ad early reveals nothing.
    private var adCompleted = false
    // Set when the player picks the video option, so a later load failure knows to reveal the
    // answer.
    private var adRequested = false
    // Not cleared by onSetQuestion, so once set, the video option reveals the answer straight away
    // on later questions too.
    private var adLoadFailed = false


    // MARK: - Initialize.

    init {
        val resource = questionContentViewHolder.challengeActivity.resources
        val menuTitles = ArrayList<CharSequence>()
        val listeners = ArrayList<View.OnClickListener>()

        // Each title added must be followed by its listener so both lists share indices, since the
        // dialog looks listeners up by position.
        if (questionContentViewHolder.hasHintFunction) {
            menuTitles.add(resource.getString(R.string.qk_challenge_show_hint))
            listeners.add(View.OnClickListener {
                // [ヒントを見る/action]
                questionContentViewHolder.isShowHint = true
                answerButton.isEnabled = true
            })
        }

        if (AppServices.services().movieRewardAdSpot.adEnabled) {
            // Starts loading at setup so the ad can be ready before the option is chosen.
            loadMovieReward()
            menuTitles.add(resource.getString(R.string.qk_challenge_answer_hatena_with_movie_reward))
            listeners.add(View.OnClickListener {
                adRequested = true
                // After a failed load the answer is shown without an ad; otherwise the ad is shown
                // and the outcome waits for its callbacks.
                if (adLoadFailed) {
                    questionContentViewHolder.isShowAnswer = true
                    answerButton.isEnabled = false
                } else {
                    movieReward?.show()
                }
            })
        }

        // When this flag is on, the button reveals the answer directly and the menu listener below
        // is never attached.
        if (resource.getBoolean(R.bool.qk_challenge_show_answer_enabled)) {
            answerButton.setOnClickListener {
                // [解答ボタン/action] リワードなし
                questionContentViewHolder.isShowAnswer = true
                answerButton.isEnabled = false
            }
        }

        // Share and cancel are always the last two entries; cancel's listener does nothing and
        // lets the dialog close.
        menuTitles.add(resource.getString(R.string.qk_challenge_answer_hatena_on_others))
        listeners.add(View.OnClickListener { questionContentViewHolder.shareQuestion(ShareType.Others) })
        menuTitles.add(resource.getString(R.string.qk_cancel))
        listeners.add(View.OnClickListener { })

        // 【解答ボタン/action】メニューを表示
        if (!resource.getBoolean(R.bool.qk_challenge_show_answer_enabled)) answerButton.setOnClickListener {
            GR.i().oggSoundPlayer.play(R.raw.qk_app_button)

            AlertDialog.Builder(this.questionContentViewHolder.challengeActivity)
                    .setItems(menuTitles.toTypedArray()) { _: DialogInterface, which: Int ->
                        loadMovieReward()

                        // Example: with hints on and ads enabled, which 1 is the video option;
                        // with hints off it is 0.
                        val listener: View.OnClickListener = listeners[which]
                        listener.onClick(null)
                    }
                    .show()
        }
    }

    // Creates, loads and stores the AdService only when none exists and the reward spot is
    // enabled; once stored, later calls, including the one on each menu choice, do nothing.
    private fun loadMovieReward() {
        val movieAdService = movieReward
        if (movieAdService == null) {
            if (AppServices.services().movieRewardAdSpot.adEnabled) {
                val adService: AdService = AppServices.services().movieRewardAdSpot.createAdService(questionContentViewHolder.challengeActivity)
                adService.load(questionContentViewHolder.challengeActivity)
                adService.setAdListener(object : AdListener {
                    override fun onAdClicked() {
                    }

                    // After a completed view the answer is revealed and the button stays disabled
                    // until onSetQuestion.
                    override fun onAdClosed() {
                        if (adCompleted) {
                            questionContentViewHolder.isShowAnswer = true
                            answerButton.isEnabled = false
                        }
                    }

                    override fun onAdCompleted() {
                        adCompleted = true
                    }

                    // A failed ad load still reveals the answer once the player asks for it, so the player is not blocked.
                    override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
                        adLoadFailed = true
                        if (adRequested) {
                            questionContentViewHolder.isShowAnswer = true
                            answerButton.isEnabled = false
                        }
                    }

                    override fun onAdLeftApplication() {
                    }

                    override fun onAdLoaded() {
                    }
                })
                this.movieReward = adService
            }
        }
    }

    // MARK: - Public functions.

    /**
     * 問題がセットされた時の処理
     */
    fun onSetQuestion() {
        // 解答ボタンを再度有効にする
        answerButton.isEnabled = true

        // The ad service itself is kept and reused for the next question.
        adCompleted = false
        adRequested = false
    }
}
