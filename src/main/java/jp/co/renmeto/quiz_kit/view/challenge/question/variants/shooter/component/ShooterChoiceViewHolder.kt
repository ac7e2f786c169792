/*
 * Wraps a RelativeLayout as one shooter answer choice. The holder shows the choice text, centers
 * itself on a given point, and on the first touch-down shows a correct or incorrect background and
 * sound before notifying the selection. isSelected blocks repeated selection until init resets it,
 * and the challenge start and question end hooks do nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ChoiceViewHolder

/**
 * スペルシューター用の選択肢ボタン
 */
class ShooterChoiceViewHolder constructor(view: RelativeLayout, descriptionViewID: Int) :
    ChoiceViewHolder<RelativeLayout>(view) {
    /**
     * 選択肢のテキスト表示用のビュー
     */
    private val textView: TextView

    /**
     * 選択中かどうか
     */
    var isSelected: Boolean = false

    /**
     * 初期化処理
     * @param x 設置先のX座標
     * @param y 設置先のY座標
     */
    fun init(x: Int, y: Int) {
        // Clears the selection so the choice reacts to touch again after it is repositioned.
        setPoint(x, y)
        this.isSelected = false
    }

    /**
     * 問題開始時の処理
     * @param challenge 挑戦情報
     */
    public override fun onChallengeStart(challenge: Challenge) {}

    /**
     * 問題終了時の処理
     */
    public override fun onOutQuestion() {}

    /**
     * {@inheritDoc}
     */
    override fun setMultipleChoiceToUserAnswerContent(userAnswer: MCUserAnswer) {
        // Every new answer resets the neutral background, clearing any correct or incorrect
        // background left from an earlier selection.
        view.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_background)
        QuizDisplayUtils.instance.setHtmlOrText(textView, userAnswer.description)
    }

    /**
     * {@inheritDoc}
     */
    override fun setOnSelected() {
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only ACTION_DOWN is handled, and every path returns false, so this listener
                // never consumes the event.
                if (event.action != MotionEvent.ACTION_DOWN) {
                    return false
                }

                // 選択できないので、何もしない
                if (!(isChoiceEnabled)) {
                    return false
                }

                // 多重選択も防ぐ
                if (this@ShooterChoiceViewHolder.isSelected) {
                    return false
                }
                // The flag is set before the feedback runs, so a second touch on the same choice
                // returns early.
                this@ShooterChoiceViewHolder.isSelected = true

                // The answer kind decides the feedback: MARU plays the input and correct sounds,
                // and BATSU plays the incorrect sound. Any other kind, or a null answer, gets no
                // feedback but is still reported as selected.
                if (userAnswer?.answerKind === AnswerKind.MARU) {
                    // 正解
                    view.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_answer_maru)
                    GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_input)
                    GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_question_answer_maru)
                } else if (userAnswer?.answerKind == AnswerKind.BATSU) {
                    // 不正解
                    view.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_answer_batsu)
                    GR.instance().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_batsu)
                }

                // ユーザーが選んだ事をエレメントに通知
                notifySelected()
                return false
            }
        })
    }

    /**
     * 座標をセットする
     */
    fun setPoint(x: Int, y: Int) {
        // Centers the view on (x, y) using its current size; for example, a 100x40 view at (200,
        // 300) is laid out at left 150, top 280. A view that has not been measured has zero size
        // and is placed at the point itself.
        val left = x - (view.width / 2)
        val top = y - (view.height / 2)
        view.layout(left, top, left + view.width, top + view.height)
    }

    /**
     * constructor
     * @param view このViewHolderを利用するView
     * @param descriptionViewID 選択肢Viewに登録されているTextViewのID
     */
    init {
        // The cast throws if the ID is not found or names a view that is not a TextView.
        this.textView = view.findViewById<View>(descriptionViewID) as TextView
        // フォントが指定されていれば、それに従う
        val challengeTextTypeFace = AppServices.instance.config().challengeTextTypeFace
        if (challengeTextTypeFace != null) {
            this.textView.setTypeface(challengeTextTypeFace)
        }
    }
}
