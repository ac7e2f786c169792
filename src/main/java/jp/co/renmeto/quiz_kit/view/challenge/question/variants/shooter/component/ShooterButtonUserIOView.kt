/*
 * Lays out the shooter quiz's two areas: answer slots flow left to right across a top frame and
 * wrap to new lines, while candidate input buttons are spread into rows within a lower frame at
 * slightly random heights. onLayout computes both frames from the view size and posts
 * layoutButtons. setQuestionWithChallenge also calls layoutButtons directly, so the frames must
 * already be set for the positions to be meaningful. onChallengeStart sets the minimum slot width
 * that needsLayout uses, and needsLayout first sorts the slots so that filled ones come before
 * empty ones.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import animation.ButtonAnimationUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.util.ScreenType
import jp.co.renmeto.quiz_kit.view.challenge.component.button.AbstractButtonUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionInputButtonInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionOutputButtonInterface

import java.util.Collections
import kotlin.random.Random

/**
 * スペルシューター用のUIビュー
 */
class ShooterButtonUserIOView constructor(context: Context, attrs: AttributeSet) :
    AbstractButtonUserIOView(context, attrs), ShooterUserIOView {
    /** 回答欄ボタンの最小幅  */
    private var inputResultViewMinimumWidth: Int = 0

    /** ラベルの高さ  */
    private val mLabelHeight: Int

    /** 回答欄と入力ボタンの配置領域 */
    private val mOFrame: Rect = Rect(0, 0, 0, 0)
    /**
     * These are the output (top) and input (lower) areas; both start empty and are recomputed on
     * every onLayout.
     */
    private val mIFrame: Rect = Rect(0, 0, 0, 0)

    /**
     * constructor
     * @param context 利用コンテキスト
     * @param attrs レイアウト情報
     */
    init {
        mLabelHeight =
            context.resources
                .getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_output_button_layout_height)

        isAnswerToMaru = false
    }

    /**
     * レイアウトを行う
     */
    private fun layoutButtons() {
        val question = this.question
        val candidateStrings = question?.candidateStrings ?: emptyList()

        // 1行に並べる入力ボタンの最大数を決める。最大は4
        var maxItemsInRow = minOf(
            candidateStrings.size,
            4
        )
        // Special cases: 4 candidates are placed 2 per row and 5 are placed 3 per row. Otherwise
        // up to 4 go in a row, so 3 candidates share one row.
        if (candidateStrings.size == 4) {
            maxItemsInRow = 2
        }
        if (candidateStrings.size == 5) {
            maxItemsInRow = 3
        }

        // 領域を分配
        val allocation = ArrayList<ScreenAllocation>(candidateStrings.size)
        val row = ArrayList<Int>(maxItemsInRow)
        var offsetX = mIFrame.left
        var offsetY = mIFrame.top
        val width = mIFrame.width()
        val minWidth = QuizDisplayUtils.instance.dpToPxWidth(60)
        // Buttons with a null or blank title get no allocation and are not repositioned by this
        // method.
        for (qibi in inputButtons) {
            // タイトルが空の場合は処理しない
            if (qibi.buttonTitle.isNullOrBlank()) {
                continue
            }
            allocation.add(ScreenAllocation(qibi, minWidth))
        }

        // 分配された領域を元に情報を格納する
        var y = 0
        var x = 0
        var partsWidth = 0
        for (sa in allocation) {
            // A new row starts when the row already holds maxItemsInRow buttons, or when adding
            // this width would exceed the frame width by more than 10 px. Before the counters
            // reset, the row's leftover width divided by (count + 1) is stored as its spacing
            // step; for example, a 300 px frame holding two 60 px buttons stores 180 / 3 = 60.
            if (x == maxItemsInRow || partsWidth + sa.width > (width + 10)) {
                y += 1
                row.add((this.mIFrame.width() - partsWidth) / (x + 1))
                x = 0
                partsWidth = 0
            }
            sa.row = y
            sa.col = x
            // The frame starts at the row's accumulated width. Its vertical offset and bottom are
            // replaced in the final pass.
            ButtonAnimationUtils.setRect(
                sa.frame,
                offsetX + partsWidth,
                offsetY,
                sa.width,
                y
            )
            partsWidth += sa.width
            x += 1
        }
        // The last or only row never triggers the wrap above, so its spacing step is stored here
        // in the same way.
        row.add((this.mIFrame.width() - partsWidth) / (x + 1))

        // ボタン1つ1つの高さを策定する
        val isNormalDensity =
            QuizDisplayUtils.instance.getScreenType() == ScreenType.NORMAL
        // On a NORMAL screen type with four or more rows (y counts from 0), the rows are squeezed:
        // each row is one third of the frame height, and rows step 30 dp closer together, so they
        // overlap.
        val useSmall = isNormalDensity && (y >= 3)
        // For example, a 600 px frame with two rows (y = 1) gives each row 300 px.
        var itemHeight = this.mIFrame.height() / (y + 1)
        if (useSmall) {
            itemHeight = this.mIFrame.height() / 3
        }
        // 行の間隔
        val rowPitch = itemHeight - if (useSmall) QuizDisplayUtils.instance.dpToPxDensity(30) else 0
        val up = QuizDisplayUtils.instance.dpToPxDensity(20)
        val upFirst = QuizDisplayUtils.instance.dpToPxDensity(10)

        // 全てのSAを参照して、実際にViewに反映させる
        for (sa in allocation) {
            val f = sa.frame
            val w = row[sa.row]
            offsetX = ButtonAnimationUtils.centerOffset((sa.col + 1) * w, w / 2)
            var upValue: Int = upFirst
            if (sa.row != 0) {
                upValue = up
            }
            // Rows stack by rowPitch, and each button is lifted by a random 0 to (upValue - 1) px.
            // The first row uses the smaller upFirst, so buttons do not line up exactly.
            offsetY = sa.row * rowPitch - Random.nextInt(upValue)
            // The offsets are added to the frame from the first pass, so each button keeps its
            // accumulated row position and shifts by the spacing and lift.
            f.offsetTo(f.left + offsetX, f.top + offsetY)
            f.bottom = f.top + itemHeight
            sa.inputButton.setRectAndLayout(f)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun needsLayout() {
        // ソート
        Collections.sort(outputButtons, __compare)

        // レイアウト
        var x = mOFrame.left
        var y = mOFrame.top
        val margin = QuizDisplayUtils.instance.dpToPxDensity(2)
        // Each slot is sized to the larger of inputResultViewMinimumWidth and its desired width at
        // label height, then placed at the current cursor.
        for (qbi in outputButtons) {
            val rect = qbi.rect
            // 位置とサイズをRectに設定する
            rect.offsetTo(x, y)
            ButtonAnimationUtils.setRect(
                rect,
                x,
                y,
                maxOf(
                    inputResultViewMinimumWidth,
                    qbi.getDesiredWidth(0, mLabelHeight)
                ),
                mLabelHeight
            )
            // 範囲外に出た
            if (rect.right > mOFrame.right) {
                // A slot that overflows moves to the start of the next line. Lines stack by the
                // label height plus the margin, because y is taken from this slot's bottom.
                x = mOFrame.left
                y = rect.bottom + margin
                rect.offsetTo(x, y) // 置きなおしのついでにYも調整
            }
            qbi.setRectAndLayout(rect)
            // 次のボタンの位置へ
            x += rect.width() + margin
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onChallengeStart(challenge: Challenge) {
        super<AbstractButtonUserIOView>.onChallengeStart(challenge)
        // WORD questions use a minimum slot width of 25 dp and all other question types use 50 dp.
        // This must run before needsLayout for the minimum to apply.
        inputResultViewMinimumWidth =
            QuizDisplayUtils.instance.dpToPxDensity(
                if (challenge.quizCategory?.questionType ==
                    QuestionType.WORD
                ) 25 else 50
            )
    }

    /**
     * {@inheritDoc}
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        // The output frame is inset 5 dp on the left and top, is 10 dp narrower than the view and
        // is 30% of its height. The input frame is full width, starts at 20% of the height and is
        // 80% tall, so it begins above the bottom of the output frame.
        ButtonAnimationUtils.setRect(
            mOFrame,
            QuizDisplayUtils.instance.dpToPxDensity(5),
            QuizDisplayUtils.instance.dpToPxDensity(5),
            w - QuizDisplayUtils.instance.dpToPxDensity(10),
            ((b - t) * 0.3).toInt()
        )
        ButtonAnimationUtils.setRect(mIFrame, 0, (0.2 * (b - t)).toInt(), w, ((b - t) * 0.8).toInt())
        // Button layout is deferred with post until after this layout pass, and runs only when the
        // size changed and a question is loaded.
        if (changed && question != null) {
            post(object : Runnable {
                /**
                 * {@inheritDoc}
                 */
                override fun run() {
                    layoutButtons()
                }
            })
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun setQuestionWithChallenge(challenge: Challenge) {
        super<AbstractButtonUserIOView>.setQuestionWithChallenge(challenge)
        // This lays out at once using the current mIFrame, which is still an empty rectangle
        // before the first onLayout.
        layoutButtons()
    }

    /**
     * {@inheritDoc}
     */
    override fun setupInputButtons(): List<QuestionInputButtonInterface> {
        // Creates iNumOfButtons input views, each with this view set as its owner.
        val ret = ArrayList<QuestionInputButtonInterface>(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val buttonView = ShooterQuestionButtonView(context, null)
            buttonView.owner = this
            ret.add(buttonView)
        }

        // 入力ボタンを逆順に追加
        for (i in ret.indices.reversed()) {
            addView(ret[i] as ShooterQuestionButtonView)
        }
        return ret
    }

    /**
     * {@inheritDoc}
     */
    override fun setupOutputButtons(): List<QuestionOutputButtonInterface> {
        // Creates oNumOfButtons answer-slot views and adds each as a child in list order.
        val ret = ArrayList<QuestionOutputButtonInterface>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val buttonView = ShooterButtonQuestionInputResultButtonView(context, null)
            ret.add(buttonView)
            addView(buttonView)
        }
        return ret
    }

    /**
     * シューター用の回答欄のソート用クラス
     */
    class InputResultButtonCompare : Comparator<QuestionOutputButtonInterface>{
        /**
         * {@inheritDoc}
         */
        override fun compare(lhs: QuestionOutputButtonInterface, rhs: QuestionOutputButtonInterface): Int {
            // Slots with an input button sort before slots without one. Two slots of the same kind
            // compare equal, and Collections.sort is stable, so each group keeps its existing
            // order.
            if (lhs.inputButton != null && rhs.inputButton == null) {
                return -1
            }
            if (rhs.inputButton != null && lhs.inputButton == null) {
                return 1
            }
            return 0
        }
    }

    /**
     * Every needsLayout call reuses this one shared comparator instance.
     */
    companion object {
        /** 比較用クラス  */
        internal var __compare: InputResultButtonCompare = InputResultButtonCompare()
    }
}
