/*
 * Shows the result icon after each answer, runs the next button's entrance animation and adds
 * sound, microphone and share buttons to the bottom-right corner of the result view. The
 * constructor looks up the icon and next button and decides whether the icon hides again after
 * showing. onSetQuestion stores the question and adds each extra button at most once. Buttons are
 * added in a fixed order: sound, then microphone, then share. Each is placed LEFT_OF the one added
 * before it, so that order is what lines them up right to left from the next button. showEffect
 * starts the optional hide timer and delegates the icon choice to showIconImageView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.DebugLog
import browser.BrowserLauncher
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.QuestionShareFeature
import jp.co.renmeto.quiz_kit.model.feature.TextSpeechFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_text_speech.QuestionMicrophoneImageButton
import intents.QuestionIntents
import activities.ActivityStarter

open class IconQuestionResultEffectViewHolder :
    QuestionResultEffectViewHolder {
    private var isShowAnswerOnlyMaru = false
    private var hasAnswerView = false
    private var question: Question? = null
    /**
     * Posted on the main-thread handler by showEffect; null means the icon stays visible after the
     * effect.
     */
    private var hideIconImageView: Runnable? = null
    var isOKNGIcon = false
    val iconImageView: ImageView
    override var nextButton: View? = null
    var isNextButtonAnimation = true
    final override var questionMicrophoneButton: View? = null
        private set
    final override var questionShareButton: View? = null
        private set
    private var soundButton: PlaySoundImageButton? = null

    /**
     * Lazy main-looper handler, so postDelayed callbacks run on the UI thread.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    constructor(
            challengeActivity: ChallengeActivity,
            isShowAnswerOnlyMaru: Boolean,
            hasAnswerView: Boolean,
            iconViewHiddenAfterShowEffect: Boolean
    ) : this(
            challengeActivity,
            R.layout.qk_challenge_icon_question_result_effect,
            isShowAnswerOnlyMaru,
            hasAnswerView,
            iconViewHiddenAfterShowEffect
    )

    constructor(
                        challengeActivity: ChallengeActivity,
                        layoutResID: Int,
                        isShowAnswerOnlyMaru: Boolean,
                        hasAnswerView: Boolean,
                        iconViewHiddenAfterShowEffect: Boolean
    ) : super(challengeActivity, layoutResID) {
        this.isShowAnswerOnlyMaru = isShowAnswerOnlyMaru
        this.hasAnswerView = hasAnswerView
        iconImageView = view.findViewById<ImageView>(R.id.qk_challenge_question_result_icon)!!
        nextButton = view.findViewById(R.id.qk_challenge_question_result_study_next_button)
        setIconViewHiddenAfterShowEffect(iconViewHiddenAfterShowEffect)
        // Without an answer view the next button is hidden from the start, and showEffect keeps it
        // GONE.
        if (!this.hasAnswerView) {
            nextButton?.visibility = View.GONE
        }
    }

    private fun setIconViewHiddenAfterShowEffect(
            iconViewHiddenAfterShowEffect: Boolean
    ) {
        if (iconViewHiddenAfterShowEffect) {
            // Reuses an existing runnable so that a copy already posted can still be found by
            // removeCallbacks.
            if (hideIconImageView == null) {
                hideIconImageView = Runnable { onEffectViewHidden() }
            }
        } else {
            hideIconImageView = null
        }
    }

    private fun showQuestionTextSpeechViewController(challengeActivity: ChallengeActivity) {
        // Read when the button is clicked, so the click opens the question currently stored, not
        // the one present when the listener was set.
        val question = this.question ?: return
        try {
            // The activity class is looked up by name at run time. If that module is not on the
            // classpath, the click only logs and nothing opens.
            val c = Class.forName("jp.co.studyswitch.quiz_kit.question_text_speech.QuestionTextSpeechActivity")
            val intent = Intent(context, c)
            QuestionIntents.putQuestion(intent, question)
            ActivityStarter.startActivity(challengeActivity, intent)
        } catch (e: ClassNotFoundException) {
            DebugLog.logFormatWithContext(context, "You should implement quiz_kit.question_text_speech in build.gradle")
        }
    }

    protected fun initQuestionMicrophoneButton(): ImageButton {
        val btn = QuestionMicrophoneImageButton(view.context)
        // A generated id lets the share button use this button as its LEFT_OF anchor.
        btn.id = View.generateViewId()
        val r = view.context.resources
        val size = r.getDimensionPixelSize(R.dimen.qk_button_size)

        val param = RelativeLayout.LayoutParams(size, size)
        val padding = r.getDimensionPixelSize(R.dimen.qk_padding_m)
        param.bottomMargin = padding
        param.rightMargin = padding
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Sits left of the sound button when one exists, otherwise directly left of the next
        // button.
        param.addRule(RelativeLayout.LEFT_OF, soundButton?.id ?: R.id.qk_challenge_question_result_study_next_button)

        btn.layoutParams = param
        view.addView(btn)

        return btn
    }

    protected fun initQuestionShareButton(): ImageButton {
        val btn = QuestionShareImageButton(view.context)
        val r = view.context.resources
        val size = r.getDimensionPixelSize(R.dimen.qk_button_size)

        val param = RelativeLayout.LayoutParams(size, size)
        val padding = r.getDimensionPixelSize(R.dimen.qk_padding_m)
        param.bottomMargin = padding
        param.rightMargin = padding
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // A microphone view given through setQuestionMicrophoneButton may have no id (NO_ID, which
        // is -1). It cannot be an anchor, so placement falls back to the sound button, then to the
        // next button.
        param.addRule(RelativeLayout.LEFT_OF, questionMicrophoneButton?.id?.takeIf { it != View.NO_ID }
                ?: soundButton?.id ?: R.id.qk_challenge_question_result_study_next_button)

        btn.layoutParams = param
        view.addView(btn)

        return btn
    }

    protected open fun initSoundButton(): PlaySoundImageButton {
        val btn = PlaySoundImageButton(view.context)
        val r = view.context.resources
        val size = r.getDimensionPixelSize(R.dimen.qk_button_size)
        val param = RelativeLayout.LayoutParams(size, size)
        val padding = r.getDimensionPixelSize(R.dimen.qk_padding_m)
        param.bottomMargin = padding
        param.rightMargin = padding
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        param.addRule(RelativeLayout.LEFT_OF, R.id.qk_challenge_question_result_study_next_button)
        btn.layoutParams = param
        // The id lets the microphone and share buttons anchor LEFT_OF this one.
        btn.id = View.generateViewId()
        view.addView(btn)

        return btn
    }

    /**
     * Run one second after showEffect when hiding is enabled. INVISIBLE keeps the icon's space in
     * the layout.
     */
    protected open fun onEffectViewHidden() {
        iconImageView.visibility = View.INVISIBLE
    }

    public override fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {
        if (question != null) {
            this.question = question
            if (question.hasQuestionResultSound) {
                (soundButton ?: initSoundButton()).let {
                    soundButton = it
                    it.setQuestionForQuestionResult(question)
                }
            }
            // The null check makes the button appear at most once per holder, however many
            // questions are set.
            if (TextSpeechFeature.questionMicrophoneEnabled(view.context) && questionMicrophoneButton == null) {
                initQuestionMicrophoneButton().let { btn ->
                    btn.setOnClickListener {
                        showQuestionTextSpeechViewController(challengeActivity)
                    }
                    questionMicrophoneButton = btn
                }
            }

            if (QuestionShareFeature.enabled(view.context) && questionShareButton == null) {
                initQuestionShareButton().let {btn ->
                    btn.setOnClickListener {

                        val type = ShareType.Others
                        val title = challengeActivity.getString(R.string.qk_finish_interstitial_share_title)
                        // The share text comes from the app config, with the string resource
                        // passed as the default message.
                        val message = AppServices.AnalyticsTracker.appConfig().getShareAppMessage(challengeActivity, challengeActivity.getString(R.string.qk_challenge_question_share_message))
                        // The image is the current question's description image and may be null
                        // when no content view holder or image exists.
                        val image = challengeActivity.viewHolderFactory.questionContentViewHolder?.questionDescriptionView?.descriptionImage()
                        BrowserLauncher.share(challengeActivity, type, title, message, image)

                    }
                    questionShareButton = btn
                }
            }

        }
    }

    override fun setIsManualNext(isManualNext: Boolean) {
        // INVISIBLE rather than GONE keeps the next button's space, and the other buttons are
        // anchored to its left.
        nextButton?.visibility = if (isManualNext) View.VISIBLE else View.INVISIBLE
    }

    open fun setQuestionMicrophoneButton(questionMicrophoneButton: View?) {
        this.questionMicrophoneButton = questionMicrophoneButton
    }

    open fun setQuestionShareButton(questionShareButton: View?) {
        this.questionShareButton = questionShareButton
    }

    public override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
        // Removing before posting restarts the one-second timer on repeated answers instead of
        // stacking several hide calls.
        if (hideIconImageView != null) {
            handler.removeCallbacks(hideIconImageView!!)
            handler.postDelayed(hideIconImageView!!, DateUtils.SECOND_IN_MILLIS)
        }
        showIconImageView(challenge, userAnswer)
        // nextButtonEnabled is inherited. Both it and hasAnswerView must be true, or the next
        // button is removed from the layout.
        if (nextButtonEnabled && hasAnswerView) {

            if (isNextButtonAnimation) {
                // animation が存在しない状態の場合のみ animation を起動
                if (nextButton?.animation == null) {
                    val nextButtonAnimation = AnimationUtils.loadAnimation(view.context,
                            R.anim.qk_challenge_question_result_next_button)
                    nextButton?.startAnimation(nextButtonAnimation)
                }
            }
        } else {
            nextButton?.visibility = View.GONE
        }
    }

    open fun showIconImageView(challenge: Challenge, userAnswer: UserAnswer) {
        // Only-correct mode shows an icon just for MARU. For example, a TIMEOVER answer leaves the
        // icon INVISIBLE.
        if (isShowAnswerOnlyMaru) {
            if (userAnswer.answerKind == AnswerKind.MARU) {
                if (isOKNGIcon) {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ok)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru)
                }
                iconImageView.visibility = View.VISIBLE
            } else {
                iconImageView.visibility = View.INVISIBLE
            }
        } else {
            // The OK/NG style has two outcomes, so TIMEOVER shows the NG image. The default style
            // uses a separate timeover image.
            if (isOKNGIcon) {
                if (userAnswer.answerKind == AnswerKind.MARU) {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ok)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ng)
                }
            } else {
                if (userAnswer.answerKind == AnswerKind.MARU) {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru)
                } else if (userAnswer.answerKind == AnswerKind.TIMEOVER) {
                    iconImageView.setImageResource(R.drawable.qk_answer_timeover)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_answer_batsu)
                }
            }
            iconImageView.visibility = View.VISIBLE
        }
    }
}
