package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.os.Handler
import android.os.Looper
import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer

/**
 * This holder takes care of displaying `MCUserAnswer` and reports when its choice is selected
 */
abstract class ChoiceViewHolder<V : View>(val view: V) {

    interface OnSelectedListener {
        fun OnSelected(userAnswer: MCUserAnswer)
    }

    //region Property
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Starts false, so clicks are ignored until choices are enabled from outside.
     */
    var isChoiceEnabled: Boolean = false
        private set
    var onSelectedListener: OnSelectedListener? = null
        private set
    var userAnswer: MCUserAnswer? = null
        set(userAnswer) {
            // A null value is stored but the view is not rebound, so the previous content stays on
            // screen.
            field = userAnswer
            if (userAnswer != null) {
                setMultipleChoiceToUserAnswerContent(userAnswer)
            }
        }
    //endregion

    //region Initialize
    init {
        // This runs during base construction, before subclass initializers, so an override of
        // setOnSelected must not rely on subclass fields.
        setOnSelected()
    }
    //endregion

    fun setChoiceEnabled(enabled: Boolean) { isChoiceEnabled = enabled }

    fun setOnSelectedListener(listener: OnSelectedListener?) { onSelectedListener = listener }

    //region notifySelected
    protected fun notifySelected() {
        if (isChoiceEnabled && onSelectedListener != null) {
            // Copied to a local so the posted callback reports the answer from click time, even if
            // userAnswer is reassigned first.
            val userAnswer = userAnswer
            if (userAnswer != null) {
                // Posted to the main thread after at least 1 ms, outside the click handler. The
                // listener is checked again because it may be cleared in between.
                handler.postDelayed({
                    if (onSelectedListener != null) {
                        onSelectedListener!!.OnSelected(userAnswer)
                    }
                }, 1L)
            }
        }
    }
    //endregion

    //region setOnSelected
    protected open fun setOnSelected() {
        view.setOnClickListener { notifySelected() }
    }

    /**
     * Binds userAnswer to the view
     *
     * @param userAnswer userAnswer
     */
    protected abstract fun setMultipleChoiceToUserAnswerContent(userAnswer: MCUserAnswer)
    //endregion

    //region onChallengeStart
    /**
     * This function is called when challenge starts
     */
    abstract fun onChallengeStart(challenge: Challenge)
    //endregion

    //region onOutQuestion
    abstract fun onOutQuestion()
    //endregion
}
