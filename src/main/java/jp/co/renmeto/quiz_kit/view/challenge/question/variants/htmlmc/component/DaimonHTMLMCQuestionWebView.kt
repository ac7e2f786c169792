/*
 * Renders a list of multiple-choice questions as one HTML page in the template web view and reads
 * the chosen answers back through JavaScript. loadQuestions stores the questions, builds the body
 * markup and passes it, with a script tag from the answer maker, to the inherited template loader.
 * Both collectUserAnswers variants run collectUserInputs() in the page and give its string result,
 * with the stored questions, to the answer maker. The hasChoices and hasDescription flags are read
 * only while markup is generated, so set them before loadQuestions.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class DaimonHTMLMCQuestionWebView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val userAnswersMaker: DaimonQuestionUserAnswerMaker = BasicDaimonQuestionUserAnswerMaker()
) : HTMLQuestionWebView(context, attrs, defStyle) {

    // On failure the listener receives an empty list and the exception; on success the exception
    // is null.
    interface CollectUserAnswersListener {
        fun onCollectedUserAnswers(userAnswers: List<UserAnswer>, exception: Exception?)
    }

    // When false, each question's description and choice list are left out, and the outer
    // container gets an extra bottom-padding class.
    var hasChoices: Boolean = true
    var hasDescription: Boolean = true

    set(value) {
        field = value
        setBackgroundColor(
            if (value) {
                ContextCompat.getColor(context, R.color.qk_challenge_text_image_question_description_background_color)
            } else {
                ContextCompat.getColor(context, R.color.qk_challenge_text_image_question_description_background_color2)
            }
        )
    }

    // Kept from the last loadQuestions call so that answers read from the page can be matched to
    // their questions; it stays empty until that call.
    private var questions: List<Question> = listOf()

    // /* loading */

    private fun generateHTMLFrom(questions: List<Question>): String {
        val mergedHTML = StringBuilder()

        val startContentFormat = "<div class=\"%s\">"

        val questionContentCSSClass = if (hasChoices) {
            "qk_question_content"
        } else {
            "qk_question_content qk_question_content_padding_bottom"
        }

        val startContent = String.format(Locale.ENGLISH,startContentFormat, questionContentCSSClass)
        mergedHTML.append(startContent)

        for (question in questions) {
            val questionContent = StringBuilder()
            questionContent.append("<div class=\"qk_question\">")

            // The extra description appears only when descriptions are enabled and its text
            // contains something other than whitespace.
            if (this.hasDescription && !question.extraDescription.isBlank()) {
                val questionExtraDescription = String.format(
                    Locale.JAPAN,
                    "<div class=\"qk_question_extra_description\">%s</div>",
                    question.extraDescription
                )
                questionContent.append(questionExtraDescription)
            }

            if (hasChoices) {

                // ... description

                val questionDescription =
                    String.format(
                        Locale.JAPAN,
                        "<div class=\"qk_question_description clearfix\">%s</div>",
                        question.description
                    )
                questionContent.append(questionDescription)

                // ... choices start

                val startChoicesFormat = "<ol class=\"%s clearfix\">"
                // Without descriptions, the list and each choice below also get the no-padding
                // class.
                val choicesCSSClass = if (this.hasDescription) {
                    "qk_choices"
                } else {
                    "qk_choices qk_no_padding"
                }
                val startChoices = String.format(Locale.ENGLISH, startChoicesFormat, choicesCSSClass)
                questionContent.append(startChoices)

                // ... individual choices

                for ((index, choice) in question.choices.withIndex()) {
                    val startChoiceFormat = "<li class=\"%s clearfix\">"
                    val choiceCSSClass = if (this.hasDescription) {
                        "qk_choice"
                    } else {
                        "qk_choice qk_no_padding"
                    }
                    val startChoice = String.format(Locale.ENGLISH, startChoiceFormat, choiceCSSClass)
                    questionContent.append(startChoice)

                    // The third placeholder holds the maker's click script inside the input tag;
                    // the choice text is inserted as it is.
                    val choiceHTMLFormat =
                        "<label><div class=\"qk_choice_input android\"><input type=\"radio\" name=\"%s\" value=\"%d\" %s /></div><div class='qk_choice_text'>%s</div></label>"
                    val htmlChoice = String.format(
                        Locale.JAPAN,
                        choiceHTMLFormat,
                        question.id,
                        index,
                        userAnswersMaker.makeChoiceInputOnClickJavascript(),
                        choice
                    )
                    questionContent.append(htmlChoice)

                    // ...li end

                    questionContent.append("</li>")
                }

                questionContent.append("</ol>") // ...! end of ol (list of choices)
            }

            questionContent.append("</div>")

            mergedHTML.append(questionContent)
        }

        mergedHTML.append("</div>")

        return mergedHTML.toString()
    }

    fun collectUserAnswers(completionHandler: CollectUserAnswersListener) {
        this.evaluateJavascript("collectUserInputs();") { value ->
            try {
                // The callback value is forced non-null, so a null value, like any failure while
                // the maker parses it, reaches the listener with an empty list.
                completionHandler.onCollectedUserAnswers(userAnswersMaker.makeUserAnswersFrom(questions, value!!), null)
            } catch (exception: Exception) {
                completionHandler.onCollectedUserAnswers(listOf(), exception)
            }
        }
    }

    suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        // Resumes from the JavaScript callback either with the parsed answers or with the caught
        // exception wrapped as a failure.
        return suspendCoroutine { continuation ->
            evaluateJavascript("collectUserInputs();", object: ValueCallback<String?> {
                override fun onReceiveValue(value: String?) {
                    try{
                        val result = userAnswersMaker.makeUserAnswersFrom(questions, value!!)
                        continuation.resume(Result.success(result))
                    }catch (e: Exception){
                        continuation.resume(Result.failure(e))
                    }
                }
            })
        }
    }

    // Returns an empty string when the maker supplies no head script, so no empty script element
    // is added.
    protected fun createJavaScriptTag(): String {
        var javaScriptTag = ""
        val headJavaScript = userAnswersMaker.makeCollectUserAnswersHeadJavaScript()
        if (headJavaScript.isNotBlank()) {
            javaScriptTag = String.format(
                Locale.ENGLISH,
                "<script type='text/javascript'>\n%s\n</script>",
                headJavaScript
            )
        }
        return javaScriptTag
    }

    fun loadQuestions(questions: List<Question>) {

        // Stored before the markup is built, so later answer collection uses the same list that
        // was rendered.
        this.questions = questions

        val htmlContent = generateHTMLFrom(questions)
        loadTemplateHTMLWithHeaderContents(createJavaScriptTag(), htmlContent)
    }

}
