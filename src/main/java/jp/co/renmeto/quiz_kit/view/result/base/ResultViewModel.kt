/*
 * Drives the challenge result screen by holding one Compose UiState and turning ResultEvent
 * actions into state changes or router targets. The constructor picks the content variant and
 * builds the title, bar items and up to three action buttons. OnAppear then shows a score promoter
 * or routes to an award certificate, while taps on buttons, dialog actions, bar items and answered
 * questions go through the ResultListener passed in as navigator. Delayed work runs in a
 * main-thread coroutine scope owned by this object.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import android.content.res.Resources
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl
import jp.co.renmeto.quiz_kit.view.result.base.component.ScorePromoter
import jp.co.renmeto.quiz_kit.view.result.variants.angle.AngleViewModel
import jp.co.renmeto.quiz_kit.view.result.variants.normal.ResultViewModel2
import jp.co.renmeto.quiz_kit.view.result.variants.writing.WritingResultViewModel
import viewmodel.ActionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.challenge.result2.ClickListener
import text.AttributedText

class ResultViewModel(
    private val userAnswers: List<UserAnswer>,
    private val webView: WebView?,
    private val isComposedChallengeScreen: Boolean = false,
    private val challengeResolver: ChallengeResolverUseCase,
    navigator: ResultListener,
    private val bannerAdView: View?,
    private val bannerAdUseCase: BannerAdUseCase? = null,
    private val stylePropertyRepository: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val resourceGateway: ResourceGateway = ResourceGatewayImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.featureToggles(),
    private val resources: Resources = QuizApplication.instance.applicationContext.resources,
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared,
    private val stringsUseCase: StringsUseCase = StringsUseCaseImpl.shared
) : ActionDispatcher<UiState, Any?>, ClickListener {
    private val router = navigator
    override var uiState: MutableState<UiState>
    /**
     * SupervisorJob keeps one failed delayed action from cancelling the scope, so later
     * postDelayed calls can still run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        // 結果画面の本体は最初に参照されたときに生成する
        val resultContent: Screen by lazy {
            // Variant precedence is writing challenges first, then QA types, then web content if a
            // WebView was supplied, else the normal answer list.
            if (challengeResolver.challenge.type == ChallengeBuilderType.WRITING) {
                Screen.WritingContent(
                    WritingResultViewModel(
                        question = challengeResolver.challenge.currentQuestion
                    )
                )
            } else if (challengeResolver.challenge.type.isQA) {
                Screen.AngleContent(AngleViewModel())
            } else {
                // A present webView shows web content. Without one, the normal content is built
                // from userAnswers.
                webView?.let {
                    Screen.WebContent(it)
                } ?: Screen.NormalContent(
                    ResultViewModel2(
                        userChoices = userAnswers,
                        challengeResolver = challengeResolver,
                        router = router
                    )
                )
            }
        }
        // The button list always has three slots, top, retry and next in that order, with a hidden
        // button left as null so the slots match indexes 0, 1 and 2 in navigateByResultAction. The
        // Mail bar item is added only for writing challenges.
        uiState = mutableStateOf(
            UiState(
                null,
                null,
                resources.getString(challengeResolver.challengeResultTitleResID),
                R.color.colorPrimary,
                listOfNotNull(
                    if (challengeResolver.challenge.type == ChallengeBuilderType.WRITING) BarItem.Mail else null
                ),
                stylePropertyRepository.resultBackground,
                resultContent,
                listOf(
                    createActionButton(
                        this,
                        challengeResolver.challengeService.hasGotoTopButton,
                        stylePropertyRepository.goToTopImage,
                        stylePropertyRepository.goToTopText
                    ),
                    createActionButton(
                        this,
                        challengeResolver.challengeService.hasRetryButton,
                        stylePropertyRepository.retryImage,
                        stylePropertyRepository.retryText
                    ),
                    createActionButton(
                        this,
                        challengeResolver.challengeService.hasNextButton,
                        stylePropertyRepository.nextImage,
                        stylePropertyRepository.nextText
                    )
                ),
                null,
                null,
                bannerAdView
            )
        )
    }

    // リザルト画面表示の直後に呼び出す
    private fun showChallengeResult() = with(challengeResolver.challengeService) {
        val result = challenge.result
        // With no result, or off the composed challenge screen (where the challenge activity shows
        // the result itself), nothing is shown.
        if (result == null || !isComposedChallengeScreen) return@with
        // 賞状表示画面に遷移する
        val awardCertificate = result.awardCertificate
        // An award certificate replaces the score promoter entirely: the router is sent to the
        // certificate and no banner, image, text or sound is set up.
        if (awardCertificate != null) {
            router.setListenerTarget(ResultAction.Award(awardCertificate))
            return@with
        }
        // バナーを再生成
        bannerAdUseCase?.loadChallengeResultBanner(true)
        // The banner view is detached from any current parent before it goes into ScorePromoter,
        // because an Android view can have only one parent at a time.
        bannerAdUseCase?.removeChallengeResultBannerFromParent()
        // 画像のIDを取得
        val imageResID = challengeResultImageResID.takeIf { it != 0 }
        // メッセージを指定
        val attValues = stringsUseCase.attributedScore(this)
        // 空のテキスト
        val emptyText = AttributedText.of("")
        // プロモーターを生成
        val promoter = ScorePromoter(imageResID, attValues, emptyText, bannerAdUseCase?.challengeResultBanner)
        // プロモーターと効果音を設定
        uiState.value = uiState.value.copy().apply {
            // Each update copies the current state and changes the copy before assigning it, so
            // uiState.value receives a new object rather than being changed in place.
            scorePromoter = promoter
            soundEffect = challengeResolver.soundManager?.showChallengeResultSE
        }
        // soundEffect changes twice: first to the result sound from soundManager, which may be
        // null, then after 500 ms to R.raw.qk_challenge_result_image_move.
        postDelayed(500L) {
            uiState.value = uiState.value.copy().apply {
                soundEffect = R.raw.qk_challenge_result_image_move
            }
        }
    }

    private fun navigateToHome() {
        router.setListenerTarget(ResultAction.Back)
    }

    private fun dismissDialog() {
        // Clearing scorePromoter is what hides the promoter; the dialog field is left as it is.
        uiState.value = uiState.value.copy().apply {
            scorePromoter = null
        }
    }

    private fun handleBarItem(item: BarItem) {
        if (item is BarItem.Mail) {
            router.setListenerTarget(ResultAction.Inquiry)
        }
    }

    private fun postDelayed(mills: Long, action: () -> Unit) {
        coroutineScope.launch {
            delay(mills)
            action()
        }
    }

    private fun showStoreDialog() {
        // Action order matters: index 0 opens the store through the router and index 1 cancels
        // with a null action, matching the index that OnTapDialog passes to onDialogActionClicked.
        // The title icon is null when appInStoreType is null.
        uiState.value = uiState.value.copy().apply {
            dialog = Dialog(
                title = deepLinkUseCase.storeDialogTitle,
                message = deepLinkUseCase.storeDialogMessage,
                actions = listOf(
                    Dialog.Action(
                        title = resourceGateway.getString(R.string.qk_store_dialog_button_title),
                        style = Dialog.ActionStyle.Default,
                        action = {
                            router.setListenerTarget(ResultAction.Store)
                        }
                    ),
                    Dialog.Action(
                        title = resourceGateway.getString(R.string.qk_cancel),
                        style = Dialog.ActionStyle.Cancel,
                        action = null
                    )
                ),
                titleIcon = deepLinkUseCase.appInStoreType?.iconResId,
                description = deepLinkUseCase.storeDialogDescription
            )
        }
    }

    private fun navigateByResultAction(index: Int) {
        // Indexes outside 0 to 2 route nowhere.
        when (index) {
            0 -> {
                // ホームに戻る
                router.setListenerTarget(ResultAction.Top)
            }
            1 -> {
                router.setListenerTarget(ResultAction.Retry)
            }
            2 -> {
                router.setListenerTarget(ResultAction.Next)
            }
        }
    }

    private fun onDialogActionClicked(index: Int?) {
        // A null index means the dialog closed without a chosen action. In either case the dialog
        // is cleared afterwards, and the cancel action does nothing more because its action is
        // null.
        if (index != null) {
            uiState.value.dialog?.actions?.get(index)?.let {
                it.action?.invoke()
            }
        }
        uiState.value = uiState.value.copy().apply {
            dialog = null
        }
    }

    companion object {
        /**
         * Returns null for a hidden button instead of leaving it out, so the caller's list keeps
         * fixed positions. Height is fixed at 60, and the text part is null when no label is
         * given, giving an image-only button.
         */
        private fun createActionButton(model: ResultViewModel, visible: Boolean, imageRes: Int, label: String?): UiState.Button2? {
            if (!visible) return null
            return UiState.Button2(
                image = UiState.Button2.Image(
                    imageRes,
                    model.stylePropertyRepository.actionButtonBackground,
                    model.stylePropertyRepository.tripsTriangleImage
                ),
                text = label?.let {
                    UiState.Button2.Text(it, model.stylePropertyRepository.actionButtonTextColor)
                },
                height = 60f,
            )
        }
    }

    override fun onClick(id: String) {
        // The id is matched against question ids; if ids repeat, the first matching answer wins.
        val questionIndex = userAnswers.indexOfFirst {
            it.question.id == id
        }
        // An id not found in userAnswers does nothing.
        if (questionIndex == -1) {
            return
        }
        userAnswers.getOrNull(questionIndex)?.question?.let { question ->
            if (feature.deepLink) {
                router.setListenerTarget(ResultAction.Deeplink(question) {
                    showStoreDialog()
                })
            } else {
                (challengeResolver.challenge.quizCategory as? QuizCategory)?.let { cate ->
                    cate.gallery?.takeIf { it.enabled }?.let {
                        router.setListenerTarget(ResultAction.Gallery(
                            challengeResolver.challengeService,
                            question
                        ))
                    }
                }
            }
        }
    }

    /**
     * Maps each ResultEvent to its handler; OnDisappear is accepted but changes nothing.
     */
    fun dispatchAction(action: ResultEvent) {
        when (action) {
            is ResultEvent.OnAppear -> {
                showChallengeResult()
            }

            is ResultEvent.OnTapButton -> {
                navigateByResultAction(action.index)
            }

            is ResultEvent.OnTapDialog -> {
                onDialogActionClicked(action.index)
            }

            is ResultEvent.OnTapBarItem -> {
                handleBarItem(action.barItem)
            }

            is ResultEvent.OnBack -> {
                navigateToHome()
            }

            is ResultEvent.OnDisappear -> {
            }

            is ResultEvent.OnDismissScorePromoter -> {
                dismissDialog()
            }
        }
    }

    override fun send(action: Any?) {
        // The cast throws ClassCastException for anything that is not a ResultEvent, so callers of
        // send must pass ResultEvent values.
        dispatchAction(action as ResultEvent)
    }
}
