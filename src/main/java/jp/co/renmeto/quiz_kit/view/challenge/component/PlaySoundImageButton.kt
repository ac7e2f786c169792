/*
 * Icon variant of the sound player: it draws a speaker icon scaled to fill its bounds on a
 * transparent background with no padding, holds one sound name, and stays visible only while that
 * name is non-empty. A tap plays the named raw resource and then notifies the optional
 * PlayQuestionHandler.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

class PlaySoundImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageButton(
    context, attrs, defStyle
) {
    fun getSoundPath(): String {
        return mSoundPath
    }

    fun setSoundPath(soundPath: String) {
        this.mSoundPath = soundPath
        // Unlike PlaySoundButton, an empty path uses INVISIBLE, so the icon keeps its space in the
        // layout.
        setVisibility(if (soundPath.length > 0) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * 問題の説明文の音声ボタン
     */
    fun setQuestionForDescription(question: Question?) {
        setSoundPath(question?.soundPath ?: "")
    }

    /**
     * 問題結果の末尾の音声ボタン
     */
    fun setQuestionForQuestionResult(question: Question?) {
        var soundPath: String? = ""

        if (question != null) {
            // As in PlaySoundButton, the question sound wins when hasSound is true, else the
            // answer sound is used, with null mapped to an empty string.
            if (question.hasSound) {
                soundPath = question.soundPath
            } else {
                soundPath = question.answerSoundPath
            }
        }
        setSoundPath(soundPath ?: "")
    }

    private var mSoundPath: String = ""
    private var mPlayQuestionHandler: PlaySoundImageButton.PlayQuestionHandler? = null

    /**
     * Implemented by whoever must react after a tap has started playback; it is called only when
     * the sound path is not blank.
     */
    interface PlayQuestionHandler {
        fun onPlayQuestionTapped()
    }

    fun getPlayQuestionHandler(): PlaySoundImageButton.PlayQuestionHandler? {
        return mPlayQuestionHandler
    }

    fun setPlayQuestionHandler(playQuestionHandler: PlaySoundImageButton.PlayQuestionHandler?) {
        this.mPlayQuestionHandler = playQuestionHandler
    }

    init {
        setOnClickListener {
            // A path of only whitespace keeps the icon visible, yet a tap neither plays anything
            // nor calls the handler.
            if (!mSoundPath.isBlank()) {
                GR.i().play(
                    context, QuizDisplayUtils.getRawResourceId(
                        context, mSoundPath
                    )
                )
                if (mPlayQuestionHandler != null) {
                    mPlayQuestionHandler!!.onPlayQuestionTapped()
                }
            }
        }

        setImageResource(R.drawable.qk_icon_speaker)
        setPadding(0, 0, 0, 0)
        setBackgroundColor(Color.TRANSPARENT)
        setScaleType(ImageView.ScaleType.FIT_XY)
    }

    companion object {
        fun createDefault(context: Context): PlaySoundImageButton {
            return PlaySoundImageButton(context)
        }
    }
}
