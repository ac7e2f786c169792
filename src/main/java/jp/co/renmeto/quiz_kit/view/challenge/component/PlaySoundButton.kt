/*
 * Text button that plays a question's bundled sound. Each setter picks one sound name from the
 * question, and the button is shown only while that name is non-empty. A tap resolves the name to
 * a raw resource id and plays it; when play-one-time is on, the button then hides itself.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

class PlaySoundButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatButton(
    context, attrs, defStyle
) {
    private fun setSoundPath(soundPath: String) {
        this.mSoundPath = soundPath
        // An empty string, which every setter passes for a null question, hides the button with
        // GONE so it takes no layout space.
        setVisibility(if (soundPath.length > 0) View.VISIBLE else View.GONE)
    }

    /**
     * 問題の説明文の音声ボタン
     */
    fun setQuestionForDescription(question: Question?) {
        setSoundPath(question?.soundPath ?: "")
    }

    /**
     * 補足説明の音声ボタン
     */
    fun setQuestionForExtraDescription(question: Question?) {
        setSoundPath(question?.extraSoundPath ?: "")
    }

    /**
     * 問題結果の末尾の音声ボタン
     */
    fun setQuestionForQuestionResult(question: Question?) {
        var soundPath: String? = ""

        if (question != null) {
            // The result button reuses the question's own sound when hasSound is true and
            // otherwise falls back to the answer sound; a null path from either ends up as an
            // empty string.
            if (question.hasSound) {
                soundPath = question.soundPath
            } else {
                soundPath = question.answerSoundPath
            }
        }
        setSoundPath(soundPath ?: "")
    }

    fun isPlaySoundOneTime(): Boolean {
        return mIsPlaySoundOneTime
    }

    fun setPlaySoundOneTime(playSoundOneTime: Boolean) {
        this.mIsPlaySoundOneTime = playSoundOneTime
    }

    private var mSoundPath: String = ""
    private var mIsPlaySoundOneTime = false

    init {

        setOnClickListener {
            if (!mSoundPath.isBlank()) {
                GR.i().play(
                    context, QuizDisplayUtils.getRawResourceId(
                        context, mSoundPath
                    )
                )

                disablePlaySoundButtonIfPlaySoundOneTime()
            }
        }
    }

    private fun disablePlaySoundButtonIfPlaySoundOneTime() {
        if (!mIsPlaySoundOneTime) {
            return
        }

        setVisibility(GONE)
    }
}
