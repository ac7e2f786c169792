/*
 * Shows the explanation text and optional image for an answered question, using
 * TextImageViewHolder to place both. setUserAnswer asks the QuestionResultContentGenerator for the
 * description and resizes the text only when the question type changes. It hides the whole base
 * view when there is neither text nor image.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

open class TextImageAnswerViewHolder(view: ViewGroup, baseViewID: Int, textViewId: Int, webViewId: Int?, imageViewId: Int, private val questionResultContentGenerator: QuestionResultContentGenerator) : TextImageViewHolder(view, textViewId, webViewId, imageViewId),
    AnswerViewHolder {
    /**
     * The id must exist in the given view; otherwise the !! throws during construction.
     */
    private val baseView: View = view.findViewById<View>(baseViewID)!!

    /**
     * Starts at NONE, so the first answer of any other type triggers the text-size update.
     */
    private var lastQuestionType = QuestionType.NONE

    init {
        // Lets long explanations scroll inside the text view instead of being cut off.
        textView.movementMethod = ScrollingMovementMethod.getInstance()

        val questionTypeface = AppServices.AnalyticsTracker.appConfig().challengeTextTypeFace
        if (questionTypeface != null) {
            textView.typeface = questionTypeface
        }
    }

    /**
     * Leaving a question clears the text so the old explanation is not shown with the next one.
     */
    override fun onOutQuestion() {
        clearText()
    }

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer) {
        if (lastQuestionType != challenge.quizCategory.questionType) {
            // 質問の問題形式が変わったら、それに応じてサイズを変える。
            lastQuestionType = challenge.quizCategory.questionType
            // The size is read from the question type's dimension resource and scaled for the
            // screen before being applied in pixels.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                QuizDisplayUtils.instance.scaleForScreen(
                    view.context.resources.getDimensionPixelSize(lastQuestionType.answerTextSizeResID)
                ).toFloat()
            )
        }

        val question = userAnswer.question

        val content = questionResultContentGenerator.generateDescriptionFrom(view.context, userAnswer)
        val imgPath = question.answerImagePath

        // Resetting the scroll first keeps a previously scrolled explanation from leaving the new
        // one offset.
        textView.scrollTo(0, 0)
        super.setContent(content, imgPath)

        val isBlankContent = content.isBlank()
        val isBlankImage = imgPath.isBlank()
        // When both are blank, for example an empty description with an empty image path, the base
        // view is hidden but keeps its space because it is INVISIBLE rather than GONE.
        if (isBlankContent && isBlankImage) {
            baseView.visibility = View.INVISIBLE
        } else {
            baseView.visibility = View.VISIBLE
            if (isBlankContent || isBlankImage) {
                textView.gravity = Gravity.START or Gravity.TOP
            } else {
                textView.gravity = Gravity.START or Gravity.TOP
            }
        }
    }
}
