/*
 * Splits the screen vertically between a description area and a DaimonHTMLMCSplitQuestionsView,
 * and acts as that view's handler. Both children are added with zero height and zero weight, so
 * their sizes come only from setQuestionsViewHeight: the questions view gets the height it reports
 * and the description takes the rest. onChallengeStart collapses the questions view to one pixel,
 * and later height reports are applied on the main looper. A done button sits in the description's
 * bottom-right corner, appears on height updates or at finish, and flashes once input is done.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.common.component.FlashingButton

class DaimonHTMLMCSplitQuestionDescriptionView:
    DaimonHTMLMCQuestionDescriptionView, DaimonHTMLMCSplitQuestionsView.DaimonHTMLMCSplitQuestionsViewsHandler {
    /**
     * Built in the constructor with the shared DaimonSplitUserAnswerMaker and this view as its
     * handler; answer collection and JavaScript generation are passed on to it.
     */
    private val questionsView: DaimonHTMLMCSplitQuestionsView
    /**
     * One params object is reused: setQuestionsViewHeight changes its height and then assigns it
     * back to the view.
     */
    private val questionsViewLinearLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        0,
        0f
    )
    /**
     * Null until addDescriptionView runs; until then setQuestionsViewHeight resizes only the
     * questions view, and the done button setter attaches nothing.
     */
    private var descriptionViewLinearLayoutParams: LinearLayout.LayoutParams? = null
    private var descriptionBaseView: ViewGroup? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
            super(context, attrs, defStyle){
        questionsView = DaimonHTMLMCSplitQuestionsView(context, attrs, defStyle, DaimonSplitUserAnswerMaker.shared, this)
        addView(questionsView, questionsViewLinearLayoutParams)
    }

    private fun setQuestionsViewHeight(questionsViewHeight: Int) {
        if (questionsView.height == questionsViewHeight) {
            return
        }
        // The description gets what remains of this view's current height, e.g. 1000 px total with
        // 300 px reported leaves 700 px; the check above compares against the questions view's
        // laid-out height, not the params.
        descriptionViewLinearLayoutParams?.height = height - questionsViewHeight
        questionsViewLinearLayoutParams.height = questionsViewHeight
        // The params are assigned back, not just changed, so that the views are laid out again.
        descriptionBaseView?.layoutParams = descriptionViewLinearLayoutParams
        questionsView.layoutParams = questionsViewLinearLayoutParams
    }

    override fun addDescriptionView() {
        descriptionView.hasChoices = false
        // The RelativeLayout wrapper gives the done button a parent where it can be pinned over
        // the description's corner.
        val descriptionBaseView = RelativeLayout(context).also {
            it.addView(descriptionView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0, 0f
        ).also {
            addView(descriptionBaseView, it)
            descriptionViewLinearLayoutParams = it
            this.descriptionBaseView = descriptionBaseView
        }
    }

    override suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        return questionsView.collectUserAnswers()
    }

    var doneButton: FlashingButton? = null
        set(value) {
            field = value
            val buttonSize = context.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            val buttonMargin = context.resources.getDimensionPixelOffset(R.dimen.qk_padding_s)
            // A square button sized by qk_button_size, inset by qk_padding_s from the bottom and
            // right edges.
            val buttonLayoutParams = RelativeLayout.LayoutParams(buttonSize, buttonSize).also {
                it.bottomMargin = buttonMargin
                it.rightMargin = buttonMargin
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            // Starts hidden and shows on the first height update or at challenge finish.
            value?.let {
                it.layoutParams = buttonLayoutParams
                it.visibility = GONE
                descriptionBaseView?.addView(it)
            }
        }

    override fun drawContent(canvas: Canvas) {
        // Nothing, we don't render descriptionView.
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        // collapse questionsView until its real height is reported.
        setQuestionsViewHeight(1)
        questionsView.onChallengeStart(challenge)
    }

    override fun onChallengeFinish(challenge: Challenge) {
        doneButton?.visibility = View.VISIBLE
        doneButton?.stopFlashing()
    }

    override fun questionsViewDidHeightUpdated(questionsView: DaimonHTMLMCSplitQuestionsView, height: Int) {
        // Posted to the main looper so the layout and visibility changes run on the UI thread,
        // whatever thread sends the report.
        Handler(Looper.getMainLooper()).post {
            setQuestionsViewHeight(height)
            doneButton?.let {
                if (it.visibility == GONE)
                    it.visibility = VISIBLE
            }
        }
    }

    override fun questionsViewDidUserInputDone(questionsView: DaimonHTMLMCSplitQuestionsView) {
        doneButton?.startFlashing()
    }

    fun setJavascriptGeneratorToQuestionsView(javascriptGenerator: DaimonQuestionUserAnswerMaker) {
        questionsView.setJavascriptGenerator(javascriptGenerator)
    }
}
