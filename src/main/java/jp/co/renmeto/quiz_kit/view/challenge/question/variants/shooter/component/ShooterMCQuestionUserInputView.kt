/*
 * Animates up to four multiple-choice buttons that slide upward while a question is shown.
 * onSizeChanged lays out a two-by-two grid of start and end centers. setQuestionWithChallenge then
 * shuffles which answer each slot shows and turns each start and end pair into a per-frame step.
 * Each iteration() call from the question timer spends one unit of a budget, and the first call
 * starts a 100 ms java.util.Timer. Timer ticks post to the main thread, where every unselected
 * choice moves by its step and its position is saved for onLayout to reapply.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import java.util.Timer
import java.util.TimerTask
import animation.ButtonAnimationUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.UserIOView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChoiceViewHolder

internal class ShooterMCQuestionUserInputView : RelativeLayout, ShooterUserIOView, UserIOView {

    /*
     * public properties
     */
    override var question: Question? = null
    override var questionIndex: Int = 0


    /*
     * private properties
     */
    private var mTimer: Timer? = null
    /**
     * Counts iteration() calls since the question was set; 0 means the next call starts the timer.
     */
    private var mIterationIndex: Int = 0
    /**
     * Number of calls allowed before the timer is cancelled; it is also the base for
     * mAnimationCount.
     */
    private var mIterationCount: Int = 0
    /**
     * Number of frames the slide is spread over: iterationCount * 1000 / mAnimationDuration, so a
     * budget of 30 gives 300 frames of 100 ms.
     */
    private var mAnimationCount: Int = 0

    private val choiceViewHolders = arrayOfNulls<ShooterChoiceViewHolder>(CHOICE_NUM)
    private val choiceViewFromCenters: List<Point> = listOf(Point(), Point(), Point(), Point())
    /**
     * Where each choice was last placed; the timer task and setup code write it, and onLayout
     * reads it back.
     */
    private val lastChoiceViewCenters: List<Point> = listOf(Point(), Point(), Point(), Point())
    private var choiceViewToCenters: List<Point> = listOf(Point(), Point(), Point(), Point())
    /**
     * Per-question start center of each slot after its random offset, and the pixels it moves per
     * frame; both are set in setQuestionWithChallenge.
     */
    private var gameChoiceViewFromCenters: List<Point> = listOf(Point(), Point(), Point(), Point())
    private var gameChoiceViewDeltas: List<PointF> = listOf(PointF(), PointF(), PointF(), PointF())
    /**
     * Shuffled choice indices: slot i shows choice mRandomNumbers[i], and the array's size is the
     * number of slots in use.
     */
    private var mRandomNumbers: IntArray = IntArray(0)

    private val mSlideUpAnimationEnabled: Boolean

    private var mAnimationDuration: Int = 100
    internal var mHandler: Handler = Handler(Looper.getMainLooper())


    /*
     * TimerTask
     */
    private inner class MyTimerTask : TimerTask() {
        internal var mCount: Int = 0

        // Runs on the Timer thread, so each frame is posted to the main looper before any view is
        // touched.
        override fun run() {
            mHandler.post {
                mCount++
                for (i in 0 until mRandomNumbers.size) {
                    if (choiceViewHolders[i]?.isSelected == true) {
                        // selected choices are not moved
                        continue
                    }

                    // Position is start plus step times frame count, so frame 300 of a 300-frame
                    // run lands on the end center. A y step of -2 px moves a choice 20 px up per
                    // second.
                    val x = gameChoiceViewFromCenters[i].x + Math.round(gameChoiceViewDeltas[i].x * mCount)
                    val y = gameChoiceViewFromCenters[i].y + Math.round(gameChoiceViewDeltas[i].y * mCount)
                    choiceViewHolders[i]?.setPoint(x, y)
                    lastChoiceViewCenters[i].set(x, y)
                }
            }
        }

    }


    /*
     * constructors
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mSlideUpAnimationEnabled = context.resources.getBoolean(R.bool.qk_shooter_slide_up_animation_enabled)
    }


    /*
     * override methods
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Recomputes only on a real size change, then puts each holder back at its start center.
        if (w != oldw || h != oldh) {
            val density: QuizDisplayUtils = QuizDisplayUtils
            val slideUpLength: Int = density.dpToPxDensity(200)
            val margin: Int = density.dpToPxDensity(10)
            val questionViewHeightDpToPxCorrection: Int = density.dpToPxDensity(30)
            val questionViewHeight: Int = resources.getDimensionPixelSize( R.dimen.qk_shooter_challenge_question_description_l_layout_height )
            val choiceRect: Rect = Rect(0, questionViewHeight, w, h)

            // This is a quarter of the area below the question view, which is the center of one
            // grid cell. For w 1000, h 1400 and a 200 px question view, the cells center at x 250
            // or 750 and y 500 or 1100, before the dp adjustments.
            val centers: Point = Point(choiceRect.width() / 4, choiceRect.height() / 4)

            // start positions of the four choices
            choiceViewFromCenters[0].set(
                centers.x + margin,
                questionViewHeight + centers.y + questionViewHeightDpToPxCorrection
            )
            // Top-row starts are nudged right by the margin and down by the 30 dp correction;
            // bottom-row starts are nudged left by the margin.
            choiceViewFromCenters[1].set(
                choiceRect.centerX() + centers.x + margin,
                questionViewHeight + centers.y + questionViewHeightDpToPxCorrection
            )
            choiceViewFromCenters[2].set(
                centers.x - margin,
                choiceRect.centerY() + centers.y
            )
            choiceViewFromCenters[3].set(
                choiceRect.centerX() + centers.x - margin,
                choiceRect.centerY() + centers.y
            )

            // end positions after sliding up
            choiceViewToCenters[0].set(
                centers.x,
                questionViewHeight + centers.y - slideUpLength
            )
            // End centers sit 200 dp above the plain cell centers and have no margin, so each
            // choice also drifts sideways by the margin as it slides.
            choiceViewToCenters[1].set(
                choiceRect.centerX() + centers.x,
                questionViewHeight + centers.y - slideUpLength
            )
            choiceViewToCenters[2].set(
                centers.x,
                choiceRect.centerY() + centers.y - slideUpLength
            )
            choiceViewToCenters[3].set(
                choiceRect.centerX() + centers.x,
                choiceRect.centerY() + centers.y - slideUpLength
            )

            for (i in 0..3) {
                choiceViewHolders[i]?.init(choiceViewFromCenters[i].x, choiceViewFromCenters[i].y)
                lastChoiceViewCenters[i].set(choiceViewFromCenters[i].x, choiceViewFromCenters[i].y)
            }
        }


    }

    /**
     * super.onLayout runs only when the bounds changed. Afterwards, every visible holder is placed
     * again at its last saved center so layout passes keep the animated positions.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (changed) {
            super.onLayout(changed, l, t, r, b)
        }

        for (i in 0 until choiceViewHolders.size) {
            if (choiceViewHolders[i] != null) {
                if (choiceViewHolders[i]!!.view.visibility == View.VISIBLE) {
                    choiceViewHolders[i]!!.setPoint(lastChoiceViewCenters[i].x, lastChoiceViewCenters[i].y)
                }
            }
        }
    }

    /**
     * Only toggles the four choices; this layout's own enabled state is left as it is.
     */
    override fun setEnabled(enabled: Boolean) {
        for (holder in choiceViewHolders) {
            holder?.setChoiceEnabled(enabled)
        }
    }

    override fun onChallengeStart(challenge: Challenge) {
        super<UserIOView>.onChallengeStart(challenge)

    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super<UserIOView>.setQuestionWithChallenge(challenge)
        if (question != null) {
            val question: Question = question as Question

            // The timer is cancelled and mIterationIndex is reset, so the next iteration() call
            // restarts the slide with a fresh frame count for the new positions.
            cancelTimer()

            // The slot count is the larger of the text and image choice counts. The identity index
            // array is rebuilt only when that count changes, and it is shuffled again in place
            // each time.
            val questionCount: Int =
                kotlin.math.max(question.choices.size, question.choiceImagePaths.size)
            generateRandomNumbers(questionCount)
            mRandomNumbers.shuffle()

            mIterationIndex = 0
            val maxOffset: Int = QuizDisplayUtils.dpToPxDensity(20)
            val is2Taku: Boolean = question.is2Taku
            for (i in 0 until CHOICE_NUM) {
                if (i < mRandomNumbers.size) {
                    // The answer records both the slot and the shuffled choice index that the slot
                    // shows.
                    choiceViewHolders[i]?.let { it.userAnswer = MCUserAnswer(question, i, mRandomNumbers[i]) }

                    var fromX: Int = choiceViewFromCenters[i].x
                    var offsetY: Int = 0

                    // For a two-choice question, slots 0 and 1 start halfway between their own
                    // cell and the cell below (i + 2), so both choices begin in the middle band.
                    if (is2Taku) {
                        offsetY =  choiceViewFromCenters[i].y
                        fromX = (choiceViewFromCenters[i].x + choiceViewFromCenters[i + 2].x) / 2 + ButtonAnimationUtils.randomOffset(
                            0,
                            maxOffset
                        )
                        offsetY = (offsetY + choiceViewFromCenters[i + 2].y) / 2
                    } else {
                        offsetY = choiceViewFromCenters[i].y
                        fromX += ButtonAnimationUtils.randomOffset(0, maxOffset)
                    }

                    val toX: Int = choiceViewToCenters[i].x + ButtonAnimationUtils.randomOffset(0 , maxOffset)
                    val toY: Int = choiceViewToCenters[i].y

                    gameChoiceViewFromCenters[i].set(fromX, offsetY)
                    // Step per frame: with 600 px between start and end y and 300 frames, y
                    // changes by -2 px each frame.
                    gameChoiceViewDeltas[i].set(
                        (toX - fromX).toFloat() / mAnimationCount,
                        (toY - offsetY).toFloat() / mAnimationCount
                    )

                    choiceViewHolders[i]?.init(
                        gameChoiceViewFromCenters[i].x,
                        gameChoiceViewFromCenters[i].y
                    )

                    lastChoiceViewCenters[i].set(
                        gameChoiceViewFromCenters[i].x,
                        gameChoiceViewFromCenters[i].y
                    )


                    choiceViewHolders[i]?.view?.run {
                        visibility = View.VISIBLE
                    }
                } else {
                    // Unused slots become INVISIBLE, which keeps their space in the layout.
                    choiceViewHolders[i]?.view?.run {
                        visibility = View.INVISIBLE
                    }
                }
            }
        }
    }


    /*
     * timer control
     */
    fun resume()
    {
    }

    fun abort() {
        cancelTimer()
    }

    fun iteration() {
        // When slide-up is turned off by the resource flag, calls are ignored and the timer never
        // starts.
        if (!mSlideUpAnimationEnabled) {
            return
        }

        // Once the budget is spent the timer stops, and the choices stay wherever the last frame
        // put them.
        if (mIterationIndex >= mIterationCount) {
            cancelTimer()
            return
        }
        if (mIterationIndex == 0) {
            cancelTimer()

            mTimer = Timer()
            // A new MyTimerTask starts its frame count at 0; the first frame runs at once, then
            // one runs every 100 ms.
            mTimer?.scheduleAtFixedRate(MyTimerTask(), 0, 100)
            //animation done in run()
        }

        mIterationIndex++
    }

    /*
     * public methods
     */
    fun setChoiceViews(holder: ShooterMCContentViewHolder) {
        // Holders are looked up in the content holder's view rather than in this layout, and they
        // report selections to that holder.
        for (i in 0 until CHOICE_NUM) {
            choiceViewHolders[i] = ShooterChoiceViewHolder(
                holder.view.findViewById<View>(choiceViewIDs[i]) as RelativeLayout,
                choiceViewDescriptionIDs[i]
            )
            choiceViewHolders[i]?.setOnSelectedListener(holder)
        }
    }

    fun setIterationCount(iterationCount: Int) {
        mIterationCount = iterationCount
        mAnimationCount = iterationCount * 1000 / mAnimationDuration
    }

    private fun generateRandomNumbers(length: Int) {
        if (mRandomNumbers.size != length) {
            mRandomNumbers = IntArray(length)
            for (i in mRandomNumbers.indices) {
                mRandomNumbers[i] = i
            }
        }
    }

    /*
     * private methods
     */
    private fun cancelTimer() {
        // Timer.cancel stops future ticks, but frames already posted to the handler still run.
        mTimer?.cancel()
        mTimer = null
    }


    /*
     * constants
     */
    companion object {
        /**
         * Index i in both arrays belongs to slot i.
         */
        private var choiceViewIDs = intArrayOf(
            R.id.qk_challenge_mc_question_user_input_choice0,
            R.id.qk_challenge_mc_question_user_input_choice1,
            R.id.qk_challenge_mc_question_user_input_choice2,
            R.id.qk_challenge_mc_question_user_input_choice3
        )

        private var choiceViewDescriptionIDs = intArrayOf(
            R.id.qk_challenge_mc_question_user_input_choice0_description,
            R.id.qk_challenge_mc_question_user_input_choice1_description,
            R.id.qk_challenge_mc_question_user_input_choice2_description,
            R.id.qk_challenge_mc_question_user_input_choice3_description
        )

        const val CHOICE_NUM = 4
    }
}
