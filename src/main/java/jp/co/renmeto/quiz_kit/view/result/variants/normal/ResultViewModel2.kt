/*
 * Builds the result screen state for a finished quiz, with one cell per user answer, and routes
 * taps on those cells through the listener. Every change comes in through send, which rebuilds or
 * replaces the single uiState value. init starts with no cells, so a Refresh event must be sent
 * before anything is listed. Cells are always rebuilt in full from userChoices and the style and
 * feature settings. A deep-link store prompt is held in the same state as a dialog until a
 * DialogAction event clears it.
 */
package jp.co.renmeto.quiz_kit.view.result.variants.normal

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuestionUseCaseImpl
import jp.co.renmeto.quiz_kit.view.result.base.ResultAction
import jp.co.renmeto.quiz_kit.view.result.base.ResultListener
import viewmodel.ActionDispatcher

class ResultViewModel2(
    private val userChoices: List<UserAnswer>,
    private val challengeResolver: ChallengeResolverUseCase,
    private val router: ResultListener,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.shared(),
    private val resources: Resources = QuizApplication.instance().applicationContext.resources,
    private val questionUseCase: QuestionUseCase = QuestionUseCaseImpl.shared,
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared,
) : ActionDispatcher<ResultUiState, ResultEvent> {

    /** 公開される UI 状態 */
    override var uiState: MutableState<ResultUiState>

    /**
     * ユーザーの解答ごとに結果セルを構築
     */
    private fun buildCells(): List<ResultUiState.Cell> = userChoices.map { uc ->
        val bookmarkIcon = if (uc.question.isBookmarked)
            // The icon is read from the question's current flag, so a rebuild after a toggle shows
            // the new state.
            style.bookmarkOnIcon else style.bookmarkOffIcon

        val fontSize = style.resultCellFontSize
        ResultUiState.Cell(
            ruby               = questionUseCase.resultTitle(uc.question),
            body               = questionUseCase.resultAnswer(uc.question),
            answerIcon         = when (uc.answerKind) {
                AnswerKind.MARU    -> style.answerMaruIcon
                AnswerKind.SANKAKU -> style.answerSankakuIcon
                AnswerKind.BATSU   -> style.answerBatsuIcon
                // Used as an expression, so this when must cover every AnswerKind value, and a new
                // kind needs a branch here.
                AnswerKind.TIMEOVER-> style.answerTimeoverIcon
            },
            bookmarkIcon       = bookmarkIcon.takeIf { feature.bookmark },
            enabled            = feature.deepLink || run {
                // Without deep links, a cell is enabled only when the challenge category is a
                // QuizCategory whose gallery is enabled. These are the same conditions
                // openQuestion checks before routing.
                val gallery = (challengeResolver.challenge.quizCategory as? QuizCategory)?.gallery
                gallery != null && gallery.enabled
            },
            height             = style.resultCellHeight,
            backgroundResId    = R.drawable.qk_challenge_result_question_cell_background,
            fontSize     = fontSize,
        )
    }.let { cells ->
        // タイトルが10文字を超える場合はフォントサイズを縮小
        val maxChar = cells.maxOfOrNull { it.ruby.titleTexts.sumOf { run -> run.text.length } } ?: 0
        // One factor is applied to every cell so sizes stay uniform. For example, a longest title
        // of 16 characters gives 10/16 = 0.625, so a font size of 20 becomes 12.5. Titles are
        // measured by summing the lengths of all their runs, and an empty list yields 0, so
        // nothing is scaled.
        if (maxChar > 10) {
            val scale = 10.0f / maxChar
            cells.map { it.copy(fontSize = it.fontSize * scale) }
        } else cells
    }

    private fun refreshCells() {
        uiState.value = uiState.value.copy(
            cells = buildCells()
        )
    }

    /**
     * ブックマークアイコンをトグル
     * @param index 対象セルのインデックス
     */
    private fun toggleBookmark(index: Int) {
        // An out-of-range index is ignored silently and leaves the state unchanged.
        val question = userChoices.getOrNull(index)?.question ?: return
        // This changes the bookmark store itself, and buildCells then picks up the new flag from
        // the question.
        question.quizCategory.bookmarks.toggleIsBookmarked(question)

        uiState.value = uiState.value.copy(
            cells = buildCells()
        )
    }

    private fun openQuestion(index: Int) {
        userChoices.getOrNull(index)?.question?.let { question ->
            if (feature.deepLink) {
                // Deep linking takes precedence over the gallery, and the routed action carries a
                // callback that shows the store dialog.
                router.setListenerTarget(
                    ResultAction.Deeplink(question) {
                        showStoreDialog()
                    }
                )
                return
            }
            val gallery = (challengeResolver.challenge.quizCategory as? QuizCategory)?.gallery
            // If neither deep links nor the gallery are enabled, the tap does nothing.
            if (gallery != null && gallery.enabled) {
                router.setListenerTarget(
                    ResultAction.Gallery(
                        challenge = challengeResolver.challengeService,
                        question = question,
                    )
                )
            }
        }
    }

    private fun handleDialogAction(index: Int?) {
        if (index != null) {
            // A null index means the dialog was dismissed without choosing a button, and the
            // Cancel button has no action to run.
            uiState.value.dialog?.actions?.get(index)?.action?.invoke()
        }
        // The dialog is cleared after every DialogAction event, whether or not an action ran.
        uiState.value = uiState.value.copy(dialog = null)
    }

    /**
     * Only the Default button routes to the store. Cancel relies on handleDialogAction to close
     * the dialog.
     */
    private fun showStoreDialog() {
        uiState.value = uiState.value.copy(
            dialog = Dialog(
                title = deepLinkUseCase.storeDialogTitle,
                message = deepLinkUseCase.storeDialogMessage,
                actions = listOf(
                    Dialog.Action(resource.getString(R.string.qk_store_dialog_button_title), Dialog.ActionStyle.Default,
                        action = { router.setListenerTarget(ResultAction.Store) }),
                    Dialog.Action(resource.getString(R.string.qk_cancel), Dialog.ActionStyle.Cancel,
                        action = null),
                ),
                titleIcon = deepLinkUseCase.appInStoreType?.iconResId,
                description = deepLinkUseCase.storeDialogDescription,
            )
        )
    }

    /**
     * The only entry point for view events, and Ignored events deliberately change nothing.
     */
    override fun send(action: ResultEvent) {
        when (action) {
            is ResultEvent.Refresh -> refreshCells()
            is ResultEvent.OpenQuestion -> openQuestion(action.index)
            is ResultEvent.ToggleBookmark -> toggleBookmark(action.index)
            is ResultEvent.DialogAction -> handleDialogAction(action.index)
            is ResultEvent.Ignored -> Unit
        }
    }

    init {
        // Starts with no cells and no dialog, and cells appear only after a Refresh or
        // ToggleBookmark event.
        uiState = mutableStateOf(
            ResultUiState(
                cells = emptyList(),
                dialog = null
            )
        )
    }
}
