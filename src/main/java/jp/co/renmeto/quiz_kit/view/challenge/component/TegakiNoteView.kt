/*
 * Provides a handwriting note panel that wraps a TegakiView and wires its undo, clear and close
 * buttons. Each undo or clear tap plays a sound before acting. Instances come from createFrom,
 * which inflates the layout. Child views are looked up in onFinishInflate, so tegakiView stays
 * null until inflation has finished.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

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

class TegakiNoteView : FrameLayout {
    var tegakiView: TegakiView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun hideCloseButton() {
        // Must be called after inflation; the !! throws if the close button is missing from the
        // layout.
        findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button)!!
            .visibility = View.GONE
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back starts the close animation, but the event is still passed on to FrameLayout's own
        // handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            ButtonAnimationUtils.close(this)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        tegakiView = findViewById<TegakiView>(R.id.qk_challenge_question_tegaki_note_tegaki)!!.apply {
            setTextColor(Color.WHITE)
        }


        findViewById<View>(R.id.qk_challenge_question_undo_button)!!
            .setOnClickListener {
                GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_undo)
                tegakiView?.undo()
            }

        findViewById<View>(R.id.qk_challenge_question_clear_button)!!
            .setOnClickListener {
                GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
                tegakiView?.clear()
            }

        findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button)!!
            .setOnClickListener { ButtonAnimationUtils.close(this) }
    }

    /**
     * Clears the drawing; before inflation tegakiView is null and this does nothing.
     */
    fun clearAll() {
        tegakiView?.clear()
    }

    companion object {
        @JvmStatic
        fun createFrom(inflater: LayoutInflater) : TegakiNoteView {
            // The cast holds only if the layout's root element is a TegakiNoteView. With no parent
            // passed, the root is not attached to any container.
            return inflater.inflate(R.layout.qk_challenge_tegkaki_note, null) as TegakiNoteView
        }
    }
}
