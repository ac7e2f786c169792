/*
 * Hosts a handwriting scratch pad shown inside a multiple-choice question, with up to four answer
 * buttons that close the pad and report the chosen index. createFrom inflates the layout.
 * onFinishInflate then finds the TegakiView and attaches the undo, clear and close handlers; undo
 * and clear also play a sound. Assigning maxChoiceNum afterwards shows that many choice buttons
 * and binds their clicks to the registered listener. The back key, the close button and any choice
 * click all close the view through ButtonAnimationUtils.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import animation.ButtonAnimationUtils

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView

class MCQuestionTegakiNoteView : FrameLayout {
    /**
     * Null until onFinishInflate runs. Every use goes through a safe call, so undo, clear and
     * clearAll do nothing before then or after setTegakiView(null).
     */
    private var tegakiView: TegakiView? = null

    private var mOnChoiceSelectedListener: OnChoiceSelectedListener? = null

    /**
     * Receives the zero-based index of the tapped choice button, from 0 to maxChoiceNum - 1.
     */
    interface OnChoiceSelectedListener {
        fun choiceSelected(selectedChoiceIndex: Int)
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    // Wires up the drawing area and the undo, clear and close buttons.
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Throws ClassCastException if the layout puts anything other than a TegakiView under this
        // ID.
        this.tegakiView =
            this.findViewById<View>(R.id.qk_challenge_question_tegaki_note_tegaki) as TegakiView
        this.tegakiView?.setTextColor(Color.WHITE)

        // The !! throws NullPointerException during onFinishInflate if the layout lacks this
        // button; the same holds for the clear and close buttons below.
        this.findViewById<View>(R.id.qk_challenge_question_undo_button)!!
            .setOnClickListener { v: View? ->
                GR.getInstance().oggSoundPlayer
                    .play(R.raw.qk_challenge_undo)

                this.tegakiView?.undo()
            }

        this.findViewById<View>(R.id.qk_challenge_question_clear_button)!!
            .setOnClickListener { v: View? ->
                GR.getInstance().oggSoundPlayer
                    .play(R.raw.qk_challenge_tegaki_user_clear)

                this.tegakiView?.clear()
            }

        this.findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button)!!
            .setOnClickListener { v: View? ->
                ButtonAnimationUtils.close(this)
            }
    }

    /**
     * The initializer writes the backing field directly, so the setter, which needs the inflated
     * buttons, runs only on later assignments.
     */
    var maxChoiceNum: Int = DEFAULT_MAX_CHOICE_NUM
        set(value) {
            var localValue: Int = value

            // Clamps to the range 2 to 4: 1 becomes 2, 3 stays 3, and 7 becomes
            // DEFAULT_MAX_CHOICE_NUM, which is 4.
            if (localValue < 2) localValue = 2
            else if (localValue > 4) localValue = DEFAULT_MAX_CHOICE_NUM

            field = localValue
            // Reads back the clamped value. With 3, buttons 0 to 2 become visible and clickable,
            // and button 3 turns INVISIBLE, so it still takes up layout space.
            for (i in 0..<4) {
                // Enable
                if (i < maxChoiceNum) {
                    this.findViewById<View>(this.mChoiceViewButtonIDs[i])!!
                        .setVisibility(View.VISIBLE)
                    this.findViewById<View>(this.mChoiceViewButtonIDs[i])!!
                        .setOnClickListener { view: View? ->
                            ButtonAnimationUtils.close(this)
                            // The listener is read when the button is tapped, not when it is
                            // bound, so a later setOnChoiceSelectedListener still takes effect.
                            // The close animation starts before the callback runs.
                            mOnChoiceSelectedListener?.choiceSelected(i)
                        }
                } else {
                    // Disable
                    this.findViewById<View>(this.mChoiceViewButtonIDs[i])!!
                        .setVisibility(View.INVISIBLE)
                }
            }
        }

    /**
     * Indexed by choice number; the setter's loop expects exactly four entries.
     */
    var mChoiceViewButtonIDs: IntArray = intArrayOf(
        R.id.qk_challenge_mc_question_user_input_choice0_button,
        R.id.qk_challenge_mc_question_user_input_choice1_button,
        R.id.qk_challenge_mc_question_user_input_choice2_button,
        R.id.qk_challenge_mc_question_user_input_choice3_button
    )

    fun clearAll() {
        this.tegakiView?.clear()
    }

    public override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Matches on the key code alone, so close runs for each back event that reaches this view,
        // and the event still goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ButtonAnimationUtils.close(this)
        }

        return super.dispatchKeyEvent(event)
    }

    val onChoiceSelectedListener: OnChoiceSelectedListener?
        get() = this.mOnChoiceSelectedListener

    fun setOnChoiceSelectedListener(onChoiceSelectedListener: OnChoiceSelectedListener?) {
        this.mOnChoiceSelectedListener = onChoiceSelectedListener
    }

    fun getTegakiView(): TegakiView? {
        return this.tegakiView
    }

    fun setTegakiView(tegakiView: TegakiView?) {
        this.tegakiView = tegakiView
    }

    companion object {
        const val DEFAULT_MAX_CHOICE_NUM: Int = 4

        /**
         * Inflates with no parent, so the layout's root element must be this class or the cast
         * throws. The root's layout_ attributes are not applied until a parent assigns layout
         * params.
         */
        @JvmStatic
        fun createFrom(inflater: LayoutInflater): MCQuestionTegakiNoteView {
            return inflater.inflate(
                R.layout.qk_challenge_mc_question_tegkaki_note,
                null
            ) as MCQuestionTegakiNoteView
        }
    }
}
