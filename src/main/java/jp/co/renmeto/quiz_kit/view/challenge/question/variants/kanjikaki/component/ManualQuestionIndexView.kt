/*
 * Shows one small image per answer slot in a row: setting answerCount builds the slots, and the
 * two callbacks then change their images as the challenge moves on. indexViewUpdateIndex puts
 * number images back when the status index is 0 and highlights the current slot.
 * indexViewOnShowQuestionResult puts a right or wrong mark on that same slot. Both callbacks find
 * the child at the challenge status index and do nothing when no ImageView is there.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki.component

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface
import browser.BrowserLauncher

class ManualQuestionIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), QuestionIndexViewInterface {

    /**
     * Rebuilds the slots only when the count changes or is zero or below; for zero or a negative
     * count every child is removed and none is added.
     */
    var answerCount = 0
        set(v) {
            if (v <= 0 || field != v) {
                removeAllViews()
                field = v
                // 画面幅を (回答数 + 1) で等分した幅
                val w = BrowserLauncher.getDisplaySize((context as Activity).windowManager).x / (v.coerceAtLeast(0) + 1)
                val h = (resources.getDimensionPixelSize(R.dimen.qk_challenge_shuriken_question_index_layout_height) * 0.6).toInt()
                for (i in 0 until answerCount) {
                    val imageView = ImageView(context)
                    imageView.setBackgroundResource(R.drawable.qk_challenge_user_io_number_background)
                    addView(imageView, w, h)
                }
            }
        }

    private fun initNumber() {
        for (i in 0 until childCount) {
            // Stops at the first child that is not an ImageView; only the first five slots get a
            // number image.
            val imageView = (getChildAt(i) as? ImageView) ?: break
            imageView.setBackgroundResource(R.drawable.qk_challenge_user_io_number_background)
            // 選択肢の番号
            imageView.setImageResource(when (i) {
                0 -> R.drawable.qk_challenge_mc_question_user_input_choice1
                1 -> R.drawable.qk_challenge_mc_question_user_input_choice2
                2 -> R.drawable.qk_challenge_mc_question_user_input_choice3
                3 -> R.drawable.qk_challenge_mc_question_user_input_choice4
                4 -> R.drawable.qk_challenge_mc_question_user_input_choice5
                else -> -1
            })
        }
    }

    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
        val imageView = (getChildAt(challengeService.challenge.status.index) as? ImageView) ?: return

        // 正誤の丸バツ
        imageView.setImageResource(when (userAnswer.answerKind) {
            AnswerKind.MARU -> R.drawable.qk_challenge_result_question_answer_ok
            else -> R.drawable.qk_challenge_result_question_answer_ng
        })
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        // At index 0 every slot is reset, which clears highlights left from earlier questions,
        // because nothing else in this class removes the active background set below.
        if (challenge.status.index == 0) {
            initNumber()
        }

        val imageView = (getChildAt(challenge.status.index) as? ImageView) ?: return
        imageView.setBackgroundResource(R.drawable.qk_challenge_user_io_number_active_background)
    }
}
