/*
 * Stacks one DaimonHTMLMCSplitQuestionView per question in a vertical column inside a scroll view.
 * Each page starts at zero height and is resized when it reports its height; the column then
 * reports the sum of all page heights to its handler. Pages that report a first selection are
 * counted, and the handler is told once every page has one. onChallengeStart must run before
 * collectUserAnswers; otherwise there are no pages and the result is an empty success.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * The questions of a split daimon, one page each, stacked in a scrolling column. It reports the
 * column's height as the pages report theirs, and when every question has a first choice.
 */
class DaimonHTMLMCSplitQuestionsView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private var javascriptGenerator: DaimonQuestionUserAnswerMaker,
    private val questionsViewHandler: DaimonHTMLMCSplitQuestionsViewsHandler
) : ScrollView(context, attrs, defStyle), DaimonHTMLMCSplitQuestionView.DaimonHTMLMCSplitQuestionViewHandler {

    /**
     * Both callbacks are called from runnables posted to this view, so they arrive on the UI
     * thread after the page's own callback has returned.
     */
    interface DaimonHTMLMCSplitQuestionsViewsHandler {
        fun questionsViewDidHeightUpdated(questionsView: DaimonHTMLMCSplitQuestionsView, height: Int)
        fun questionsViewDidUserInputDone(questionsView: DaimonHTMLMCSplitQuestionsView)
    }

    private val questionViewsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val questionViews = mutableListOf<DaimonHTMLMCSplitQuestionView>()
    /**
     * This is a set, so a page that reports its first selection twice is counted once.
     */
    private val selectedQuestionViews = mutableSetOf<DaimonHTMLMCSplitQuestionView>()

    init {
        addView(questionViewsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Pages already built keep the generator they were given; only pages made by a later
     * onChallengeStart use this one.
     */
    fun setJavascriptGenerator(javascriptGenerator: DaimonQuestionUserAnswerMaker) {
        this.javascriptGenerator = javascriptGenerator
    }

    /**
     * One page for each question of the challenge, in order.
     */
    fun onChallengeStart(challenge: Challenge) {
        // All three holders are cleared together, so a restart keeps no old page, view or
        // selection.
        questionViewsLayout.removeAllViews()
        questionViews.clear()
        selectedQuestionViews.clear()
        challenge.collectAllQuestions().forEachIndexed { at, question ->
            val questionView = DaimonHTMLMCSplitQuestionView(context, javascriptGenerator, question, at, this)
            questionViews.add(questionView)
            // Each page is added with a height of zero, which holds until the page reports its own
            // height.
            questionViewsLayout.addView(questionView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0))
            questionView.load()
        }
    }

    /**
     * The answers of every page, in question order; the first failure fails them all.
     */
    suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        val userAnswers = mutableListOf<UserAnswer>()
        // Pages are asked one after another. For example, pages giving one and two answers produce
        // a list of three; if the second page fails, that failure is returned and the third page
        // is never asked.
        for (questionView in questionViews) {
            val result = questionView.collectUserAnswers()
            result.exceptionOrNull()?.let { return Result.failure(it) }
            userAnswers.addAll(result.getOrThrow())
        }
        return Result.success(userAnswers)
    }

    override fun questionViewDidHeightUpdated(questionView: DaimonHTMLMCSplitQuestionView, isInitial: Boolean) {
        post {
            questionView.layoutParams = (questionView.layoutParams as LinearLayout.LayoutParams).also {
                it.height = questionView.questonViewHeight
            }
            // The total includes zero for pages that have not reported yet, so it grows as the
            // pages load.
            questionsViewHandler.questionsViewDidHeightUpdated(this, questionViews.sumOf { it.questonViewHeight })
        }
    }

    override fun questionViewDidSelectedAtFirst(questionView: DaimonHTMLMCSplitQuestionView) {
        post {
            selectedQuestionViews.add(questionView)
            // With three pages, the handler is called when the third distinct page reports its
            // first selection.
            if (selectedQuestionViews.size == questionViews.size) {
                questionsViewHandler.questionsViewDidUserInputDone(this)
            }
        }
    }
}
