/*
 * Builds the UI state for the writing-task result screen once, at construction, from the result
 * held by the scoring use case. Four fixed scoring perspectives are paired by index with the
 * result's content, structure, vocabulary and grammar score models, and only valid models become
 * rows. When no result is stored, a blank state is used instead. Actions sent through the
 * dispatcher are cast to WritingAction and then ignored.
 */
package jp.co.renmeto.quiz_kit.view.result.variants.writing

import android.graphics.Typeface

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.AppServices
import viewmodel.ActionDispatcher
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl

class WritingResultViewModel(
    private val question: IQuestion,
    private val questionUseCase: QuestionUseCase = QuestionUseCaseImpl.shared,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared,
    private val writingScoringUseCase: WritingScoringUseCase =  WritingScoringUseCaseImpl.shared,
    private val application: ApplicationInformation = AppServices.AnalyticsTracker.applicationInformation()
): ActionDispatcher<WritingResultUiState, Any> {
    /**
     * Both init branches assign this, so it is always set once the constructor returns.
     */
    override lateinit var uiState: MutableState<WritingResultUiState>
    init {
        val result = writingScoringUseCase.getResult()
        if (result != null) {
            val perspective =  listOf(
                Pair("内容", "課題で求められている内容（自分の考えとそれに沿った理由2つ）が含まれているかどうか"),
                Pair("構成", "英文の構成や流れがわかりやすく論理的であるか"),
                Pair("語彙", "課題に相応しい語彙を正しく使えているか"),
                Pair("文法", "文法的に正しい英文が書けているかどうか")
            )
            // The order must match the perspective list, because index i picks each row's label
            // and description.
            val models = listOf(result.scores.content, result.scores.structure, result.scores.vocabulary, result.scores.grammar)
            val uiStateScores = models.mapIndexed { i,
                model ->
                if(model?.isValid == true) {
                    // For example, score 3 with max_score 4 gives "3/4" and a false full-marks
                    // flag, while 4/4 gives true.
                    WritingResultUiState.ScoreRow(perspective[i].first, perspective[i].second, "${model.score}/${model.max_score}", model.formatted_reason, model.score == model.max_score)
                } else {
                    null
                }
            }.filterNotNull()
            val html = htmlUseCase.template(question.descriptionAnswer)
            // The answer explanation is split on ";" into separate entries, and the typeface falls
            // back to SERIF when the application supplies none.
            uiState = mutableStateOf(
                WritingResultUiState(html, result.answerText, uiStateScores, writingScoringUseCase.totalScore, result.preScoring.reason, question.answerExplanation.split(";"), application.challengeTextTypeFace ?: Typeface.SERIF)
            )
        } else {
            // With no stored result, every text is empty, both lists are empty and the typeface is
            // SERIF.
            uiState = mutableStateOf(
                WritingResultUiState("", "", emptyList(), "", "", emptyList(), Typeface.SERIF)
            )
        }
    }
    fun handleAction(action: WritingAction) {
        // Neither action needs any handling on the result screen
        when(action) {
            is WritingAction.WritingActionFirst -> {

            }
            is WritingAction.WritingActionSecond -> {

            }
        }
    }

    /**
     * The cast throws ClassCastException for any action that is not a WritingAction.
     */
    override fun send(action: Any) {
        this.handleAction(action as WritingAction)
    }

}
