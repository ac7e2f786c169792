/*
 * Builds the shooter variant of a question screen around a shared input view. It lays out the
 * description box and index image from the question type when a challenge starts, and acts as its
 * own question index view. Each question is then brought in and out with horizontal slides.
 * `onChallengeStart` must run first, because it sets the flag that lets the first
 * `afterSetQuestion` skip the slide-in. `outQuestion` reports readiness only after the slide-out
 * ends, and `afterSetQuestion` makes the view visible again.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface

abstract class ShooterQuestionContentViewHolder(quizChallengeActivity: ChallengeActivity,
                                                questionContentViewResourceID: Int,
                                                questionDescriptionViewResourceID: Int)
    : QuestionContentViewHolder(quizChallengeActivity, questionContentViewResourceID, questionDescriptionViewResourceID, 0), QuestionIndexViewInterface {

    /**
     * Groups the resource IDs for the description box size, text, background, padding and margin,
     * plus the index image margin, so one lookup styles both views.
     */
    private enum class ContentType(val questionDescriptionLayoutHeightResId: Int,
                                   val questionDescriptionWordTextSizeResId: Int,
                                   val questionDescriptionDescriptionTextSizeResId: Int,
                                   val questionDescriptionBackgroundResId: Int,
                                   val questionDescriptionPaddingLeftResId: Int,
                                   val questionDescriptionPaddingTopResId: Int,
                                   val questionDescriptionPaddingRightResId: Int,
                                   val questionDescriptionPaddingBottomResId: Int,
                                   val questionDescriptionMaringTopResId: Int,
                                   val questionIndexMaringTopResId: Int) {
        Tall(R.dimen.qk_shooter_challenge_question_description_l_layout_height,
                R.dimen.qk_shooter_challenge_question_description_l_word_textSize,
                R.dimen.qk_shooter_challenge_question_description_l_description_textSize,
                R.drawable.qk_shooter_challenge_question_description_background_l,
                R.dimen.qk_shooter_challenge_question_description_l_layout_paddingLeft,
                R.dimen.qk_shooter_challenge_question_description_l_layout_paddingTop,
                R.dimen.qk_shooter_challenge_question_description_l_layout_paddingRight,
                R.dimen.qk_shooter_challenge_question_description_l_layout_paddingBottom,
                R.dimen.qk_shooter_challenge_question_description_l_layout_marginTop,
                R.dimen.qk_shooter_challenge_question_description_l_index_layout_marginTop),
        Normal(R.dimen.qk_shooter_challenge_question_description_m_layout_height,
                R.dimen.qk_shooter_challenge_question_description_m_word_textSize,
                R.dimen.qk_shooter_challenge_question_description_m_description_textSize,
                R.drawable.qk_shooter_challenge_question_description_background_m,
                R.dimen.qk_shooter_challenge_question_description_m_layout_paddingLeft,
                R.dimen.qk_shooter_challenge_question_description_m_layout_paddingTop,
                R.dimen.qk_shooter_challenge_question_description_m_layout_paddingRight,
                R.dimen.qk_shooter_challenge_question_description_m_layout_paddingBottom,
                R.dimen.qk_shooter_challenge_question_description_m_layout_marginTop,
                R.dimen.qk_shooter_challenge_question_description_m_index_layout_marginTop)
    }

    /**
     * The view found under this ID is cast to the interface, so the layout's view must implement
     * `ShooterUserIOView` or construction throws.
     */
    private val shooterUserIOView: ShooterUserIOView = view.findViewById<View>(R.id.qk_challenge_question_user_input) as ShooterUserIOView
    /**
     * Entry i is the image for question i+1, so status index 0 shows the q1 drawable.
     */
    private val questionIndexImages: IntArray = intArrayOf(
            R.drawable.qk_shooter_challenge_q1,
            R.drawable.qk_shooter_challenge_q2,
            R.drawable.qk_shooter_challenge_q3,
            R.drawable.qk_shooter_challenge_q4,
            R.drawable.qk_shooter_challenge_q5,
            R.drawable.qk_shooter_challenge_q6,
            R.drawable.qk_shooter_challenge_q7,
            R.drawable.qk_shooter_challenge_q8,
            R.drawable.qk_shooter_challenge_q9,
            R.drawable.qk_shooter_challenge_q10
    )

    private val imageQuestionIndexView: ImageView
    /**
     * True from `onChallengeStart` until the first `afterSetQuestion` clears it, so only the
     * opening question appears without a slide-in.
     */
    private var firstQestionOnChallenge: Boolean = false
    private var _userAnswer: UserAnswer? = null

    /**
     * `DESCRIPTION_L` and `DESCRIPTION_LL` get the `Tall` layout, and every other type, `WORD`
     * included, falls back to `Normal`.
     */
    private fun getContentType(challenge: Challenge): ContentType {
        return when (challenge.quizCategory.questionType) {
            QuestionType.DESCRIPTION_L,
            QuestionType.DESCRIPTION_LL -> ContentType.Tall
            else -> ContentType.Normal
        }
    }


    init {
        imageQuestionIndexView = view.findViewById<ImageView>(R.id.qk_challenge_question_index)!!
        // Handing the same view to the inherited `userIOView` means the base class and this class
        // drive one input view.
        userIOView = shooterUserIOView
    }

    /**
     * False keeps the base class from announcing the question start on its own, because this class
     * calls `notifyStartQuestion` once input is visible and, after the first question, once the
     * slide ends.
     */
    override val isCallNotifyStartQuestionAfterSetQuestion: Boolean get() {
        return false;
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        firstQestionOnChallenge = true

        val contentType = getContentType(challenge)
        // Text size follows the question type, while layout follows `ContentType`, so a `WORD`
        // question uses the `Normal` layout with the word text size.
        val questionDescriptionWordTextSizeResId = if (this.challenge.quizCategory.questionType == QuestionType.WORD)
            contentType.questionDescriptionWordTextSizeResId
        else
            contentType.questionDescriptionDescriptionTextSizeResId
        val resource = challengeActivity.resources
        questionDescriptionView?.apply {
            setTextSize(questionDescriptionWordTextSizeResId)
            setBackgroundResource(contentType.questionDescriptionBackgroundResId)
            setPadding(resource.getDimensionPixelSize(contentType.questionDescriptionPaddingLeftResId),
                    resource.getDimensionPixelSize(contentType.questionDescriptionPaddingTopResId),
                    resource.getDimensionPixelSize(contentType.questionDescriptionPaddingRightResId),
                    resource.getDimensionPixelSize(contentType.questionDescriptionPaddingBottomResId))
            // The same text-size dimension, in pixels, is passed as the extra line spacing, with
            // 0.1 as the multiplier.
            setLineSpacing(resource.getDimensionPixelSize(questionDescriptionWordTextSizeResId).toFloat(), 0.1f)
            (layoutParams as RelativeLayout.LayoutParams).apply {
                height = resource.getDimensionPixelSize(contentType.questionDescriptionLayoutHeightResId)
                setMargins(0, resource.getDimensionPixelSize(contentType.questionDescriptionMaringTopResId), 0, 0)
                // Reassigning the modified params makes the view apply the new height and top
                // margin.
                layoutParams = this
            }
        }

        imageQuestionIndexView.apply {
            (layoutParams as RelativeLayout.LayoutParams).apply {
                // The index image's top margin moves with the description box, so the `Tall` and
                // `Normal` layouts each keep their own spacing.
                setMargins(0, resource.getDimensionPixelSize(contentType.questionIndexMaringTopResId), 0, 0)
                layoutParams = this
            }
        }

        // Invalidate redraws the whole content view after both views are restyled.
        view.invalidate()
    }

    override fun beforeSetQuestion(question: Question) {
        super.beforeSetQuestion(question)
        // Input stays disabled from here until `afterSetQuestion` enables it, either at once or at
        // the end of the slide-in.
        shooterUserIOView.setEnabled(false)
    }

    override fun afterSetQuestion(question: Question) {
        super.afterSetQuestion(question)

        shooterUserIOView.setVisibility(View.VISIBLE)

        // The first question is enabled and started at once, and every later one waits for the
        // slide-in to finish.
        if (firstQestionOnChallenge) {
            firstQestionOnChallenge = false
            shooterUserIOView.setEnabled(true)
            notifyStartQuestion()
        } else {
            // X moves from one parent width to the right (1.0) to its resting place (0.0) over 500
            // ms, and Y stays put.
            TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f).let { animation ->
                animation.duration = 500
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        // The animation is detached on end before input is enabled and the
                        // question start is announced.
                        shooterUserIOView.setAnimation(null)
                        shooterUserIOView.setEnabled(true)
                        notifyStartQuestion()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
                shooterUserIOView.startAnimation(animation)
            }
        }
    }

    /**
     * No description bitmap is supplied for this variant.
     */
    override fun descriptionImage(): Bitmap? {
        return null
    }

    /**
     * Returning itself routes the base class's index calls to the index methods below.
     */
    override val questionIndexView: QuestionIndexViewInterface get() {
        return this
    }

    /**
     * Showing a question result changes nothing in this index view.
     */
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        // Only indices 0 to 9 have an image, so from index 10 on the image from the last update
        // stays.
        if (challenge.status.index < 10)
            imageQuestionIndexView.setImageResource(questionIndexImages[challenge.status.index])
    }

    /**
     * The slide-out mirrors the slide-in, moving from 0.0 to -1.0 parent width, leftward, over 500
     * ms. Input is disabled first and the sound plays as the slide begins.
     */
    override fun outQuestion() {
        shooterUserIOView.setEnabled(false)

        GR.i().oggSoundPlayer.play(R.raw.qk_shooter_wind)

        TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f).let { animation ->
            animation.duration = 500
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // Hiding the view at the end keeps it off screen until `afterSetQuestion`
                    // shows it again. `notifyReadyForQuestion` fires only after it is hidden.
                    shooterUserIOView.setVisibility(View.INVISIBLE)
                    shooterUserIOView.setAnimation(null)
                    notifyReadyForQuestion()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
            shooterUserIOView.startAnimation(animation)
        }
    }
}
