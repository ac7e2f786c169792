/*
 * Builds the display models for a carousel-style challenge list screen: feature cells for a
 * category, study-content and ad cells, quiz rows, the nav-bar item, the billing row, the progress
 * gage cell, and the dialogs opened from the list. The class keeps no mutable state of its own, so
 * its methods can be called in any order. Each one maps its arguments plus the injected toggles,
 * remote config, strings, style and quiz use case to models. getDescriptionItems decides which
 * feature cells appear, and the remote config menu type chooses between the award cell and the
 * gage cell. Unavailable cells use the grayout drawable as their background.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.resource.Res
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.RemoteConfigUseCase
import jp.co.renmeto.quiz_kit.model.usecase.RemoteConfigUseCaseImpl
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import text.AttributedText

/**
 * Every dependency defaults to its shared instance, so the screen can build the factory with no
 * arguments, while tests can pass their own implementations.
 */
class CarouselChallengeListItemFactory(
    features: FeatureToggles = DeepLinkConfig.shared,
    style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    resource: ResourceGateway = ResourceGatewayImpl.shared,
    quizUseCase: QuizUseCase = QuizUseCaseImpl.shared,
    remoteConfig: RemoteConfigUseCase = RemoteConfigUseCaseImpl.shared,
    userData: UserDataRepository = UserDataRepositoryImpl.shared
) : CarouselChallengeListActions {

    /**
     * The constructor parameters are stored unchanged in private properties so the builder methods
     * below can reach them.
     */
    private val features = features
    private val style = style
    private val resource = resource
    private val quizUseCase = quizUseCase
    private val remoteConfig = remoteConfig
    private val userData = userData

    /**
     * Builds the award certificate cell, always at index 0. Its look depends on category.isMax:
     * once the maximum is reached it shows the "show" title, a highlighted background and no
     * subtitle; before that it shows how many questions remain over the grayout background.
     */
    private fun buildAwardCell(category: IQuizCategory): ChallengeListCarouselModels.BillingProductItem {
        val questionsCount = category.questionsCount
        val clearedQuestionsCount = category.clearedQuestionsCount
        val maxReached = category.isMax

        // The title string changes with the state, e.g. a prompt to view the certificate once it
        // is earned, and the plain certificate label otherwise.
        val titleKey = if (maxReached) R.string.qk_award_certificate_show else R.string.qk_award_certificate
        val attributedTitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(titleKey),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_ss_textSize,
            isBold = true
        )

        // The remaining count is questionsCount minus clearedQuestionsCount. For example, 30
        // questions with 24 cleared gives 6 in the subtitle.
        val attributedSubtitle = if (maxReached) null else {
            AttributedText.ButtonModelCompanion.create(
                text = resource.getString(R.string.qk_award_remaining, questionsCount - clearedQuestionsCount),
                colorRes = R.color.qk_challenge_list_special_cell_text_color,
                sizeRes = R.dimen.qk_sss_textSize
            )
        }

        val bgRes = if (maxReached) R.drawable.qk_challenge_list_bookmarks_quiz_cell_background else R.drawable.grayout

        // enabled also needs features.isEnabled, while disabled depends only on the category. When
        // the maximum is reached but the toggle is off, both flags are false.
        return ChallengeListCarouselModels.BillingProductItem(
            index = 0,
            background = bgRes,
            icon = Res.getDrawable().carouselAwardIcon,
            attributedTitle = attributedTitle,
            attributedSubtitle = attributedSubtitle,
            enabled = maxReached && features.isEnabled,
            disabled = !maxReached
        )
    }

    /**
     * Builds the bookmarks cell at index 2. The subtitle always shows the bookmark count, even
     * when that count is zero and the cell is greyed out.
     */
    private fun buildBookmarkCell(category: IQuizCategory): ChallengeListCarouselModels.BillingProductItem {
        val attributedTitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_feature_bookmarks),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_ss_textSize,
            isBold = true
        )
        val attributedSubtitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_bookmarks_count, category.bookmarks.questionsCount),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_sss_textSize
        )
        // hasBookmarked drives the background, enabled and disabled together, so a category with
        // no bookmarks gets a grey cell that cannot be tapped.
        val hasBm = category.hasBookmarked
        val bgRes = if (hasBm) R.drawable.qk_challenge_list_bookmarks_quiz_cell_background else R.drawable.grayout

        return ChallengeListCarouselModels.BillingProductItem(
            index = 2,
            background = bgRes,
            icon = Res.getDrawable().carouselBookmarkIcon,
            attributedTitle = attributedTitle,
            attributedSubtitle = attributedSubtitle,
            enabled = hasBm && features.isEnabled,
            disabled = !hasBm
        )
    }

    /**
     * Builds the game-mode cell at index 4. Its subtitle joins the record label, a space and
     * category.highScore into one string.
     */
    private fun buildSurvivalCell(category: IQuizCategory): ChallengeListCarouselModels.BillingProductItem {
        val canUnlockSpecialQuizzes = category.canUnlockSpecialQuizzes

        val attributedTitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_game_mode),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_ss_textSize,
            isBold = true
        )
        val attributedSubtitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_record) + " " + category.highScore,
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_sss_textSize
        )
        // canUnlockSpecialQuizzes chooses between the test-quiz style background and grayout, and
        // the same flag sets disabled below.
        val bgRes = if (canUnlockSpecialQuizzes) R.drawable.qk_challenge_list_test_quiz_cell_background else R.drawable.grayout

        return ChallengeListCarouselModels.BillingProductItem(
            index = 4,
            background = bgRes,
            icon = R.drawable.qk_challenge_list_challenge_mode,
            attributedTitle = attributedTitle,
            attributedSubtitle = attributedSubtitle,
            enabled = false,
            disabled = !canUnlockSpecialQuizzes
        )
    }

    /**
     * Builds the player cell at index 1. This cell has a title but no subtitle, and it is enabled
     * only when the feature toggle and canUnlockSpecialQuizzes are both true.
     */
    private fun buildPlayerCell(category: IQuizCategory): ChallengeListCarouselModels.BillingProductItem {
        val canUnlockSpecialQuizzes = category.canUnlockSpecialQuizzes

        val attributedTitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_question_player_kikinagashi),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_ss_textSize,
            isBold = true
        )
        val bgRes = if (canUnlockSpecialQuizzes) R.drawable.qk_challenge_list_bookmarks_quiz_cell_background else R.drawable.grayout

        return ChallengeListCarouselModels.BillingProductItem(
            index = 1,
            background = bgRes,
            icon = R.drawable.qk_challenge_list_question_player,
            attributedTitle = attributedTitle,
            enabled = features.isEnabled && canUnlockSpecialQuizzes,
            disabled = !canUnlockSpecialQuizzes
        )
    }

    /**
     * Builds the test-quiz cell at index 3. It shares its background and enable rule with the
     * game-mode cell, since both depend on canUnlockSpecialQuizzes.
     */
    private fun buildTestQuizCell(category: IQuizCategory): ChallengeListCarouselModels.BillingProductItem {
        val canUnlockSpecialQuizzes = category.canUnlockSpecialQuizzes

        val attributedTitle = AttributedText.ButtonModelCompanion.create(
            text = resource.getString(R.string.qk_feature_test_quiz),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_ss_textSize,
            isBold = true
        )
        // The subtitle text comes from quizUseCase.mantenCount applied to the category's
        // specialQuiz, not from a resource string.
        val attributedSubtitle = AttributedText.ButtonModelCompanion.create(
            text = quizUseCase.mantenCount(category.quizzes.specialQuiz),
            colorRes = R.color.qk_challenge_list_special_cell_text_color,
            sizeRes = R.dimen.qk_sss_textSize
        )
        val bgRes = if (canUnlockSpecialQuizzes) R.drawable.qk_challenge_list_test_quiz_cell_background else R.drawable.grayout

        return ChallengeListCarouselModels.BillingProductItem(
            index = 3,
            background = bgRes,
            icon = Res.getDrawable().carouselTestIcon,
            attributedTitle = attributedTitle,
            attributedSubtitle = attributedSubtitle,
            enabled = features.isEnabled && canUnlockSpecialQuizzes,
            disabled = !canUnlockSpecialQuizzes
        )
    }

    /**
     * Turns study content managers into carousel cells. Each cell's index is the manager's
     * position in the input, not its position in the result, so indexes can have gaps. For
     * example, [A, placeholder, B] gives two cells with indexes 0 and 2.
     */
    override fun sortChallenges(studyContentManagers: List<StudyContentManager>): List<ChallengeListCarouselModels.BillingProductItem> {
        val result = mutableListOf<ChallengeListCarouselModels.BillingProductItem>()
        // The placeholder check compares the runtime class's simple name as a string, so renaming
        // that class would make placeholders produce cells.
        studyContentManagers.forEachIndexed { i, manager ->
            // Placeholder managers get no cell, but still take up an index.
            if (manager.javaClass.simpleName != "NullStudyContentManager") {
                result.add(
                    ChallengeListCarouselModels.BillingProductItem(
                        index = i,
                        background = R.drawable.qk_challenge_list_html_study_content_cell_background,
                        icon = manager.imageResId,
                        attributedTitle = AttributedText.ButtonModelCompanion.create(
                            text = manager.name,
                            colorRes = R.color.qk_challenge_list_special_cell_text_color,
                            sizeRes = R.dimen.qk_challenge_list_title_text_size,
                            isBold = true
                        )
                    )
                )
            }
        }
        return result
    }

    /**
     * Maps ad banners one-to-one, so the output always has the same length as the input and index
     * i matches position i. A slot becomes a cell only when its banner is non-null and has no
     * spot. For example, [ad(spot = null), null, ad(spot = x)] gives [cell 0, null, null].
     */
    override fun filterChallenges(adBanners: List<AdBannerModel?>): List<ChallengeListCarouselModels.BillingProductItem?> {
        val result = mutableListOf<ChallengeListCarouselModels.BillingProductItem?>()
        adBanners.forEachIndexed { i, ad ->
            val billingProductItem = if (ad != null && ad.spot == null) {
                ChallengeListCarouselModels.BillingProductItem(
                    index = i,
                    background = ad.background,
                    icon = ad.icon,
                    attributedTitle = ad.attributedTitle
                )
            } else null
            // Null entries are added too, which keeps each later cell at its input position.
            result.add(billingProductItem)
        }
        return result
    }

    /**
     * Builds the one-button dialog shown when there are no bookmarks; its OK action has no
     * callback.
     */
    override fun createDefaultDialog(): Dialog = Dialog(
        message = resource.getString(R.string.qk_feature_bookmarks_no_bookmarks_message),
        actions = listOf(
            Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default, null)
        )
    )

    /**
     * Collects the feature cells for a category in the fixed order award, player, bookmark, test
     * quiz, game mode. Each cell keeps its own fixed index, so when only the bookmark and
     * game-mode checks pass, the list holds two items with indexes 2 and 4.
     */
    override fun getDescriptionItems(category: IQuizCategory): List<ChallengeListCarouselModels.BillingProductItem> {
        val items = mutableListOf<ChallengeListCarouselModels.BillingProductItem>()
        // The award cell appears only in the plain CAROUSEL menu type. In CAROUSEL_WITH_GAGE,
        // getCategoryItem supplies the gage cell instead, so the two never appear together.
        if (remoteConfig.menuUIConfig == ChallengeListMenuUIType.CAROUSEL) {
            items.add(buildAwardCell(category))
        }
        // The player cell is left out for categories where isDaimon is true, even when the toggle
        // is on.
        if (features.player && !category.isDaimon) {
            items.add(buildPlayerCell(category))
        }
        if (features.bookmark && category.isBookmarksEnabled) {
            items.add(buildBookmarkCell(category))
        }
        if (features.testQuiz && category.isSpecialQuizEnabled) {
            items.add(buildTestQuizCell(category))
        }
        if (features.survival && category.isSpecialQuizEnabled) {
            items.add(buildSurvivalCell(category))
        }
        return items
    }

    /**
     * Builds one quiz row per loaded quiz, with index equal to the quiz's position in
     * loadedQuizzes. An empty list gives no rows. enabled and justifyContentCenter come from the
     * toggles, so every row shares the same values.
     */
    override fun getPurchaseItems(category: IQuizCategory): List<ChallengeListCarouselModels.QuizCell> {
        val quizzes = category.quizzes.loadedQuizzes
        val cells = mutableListOf<ChallengeListCarouselModels.QuizCell>()
        quizzes.forEachIndexed { index, quiz ->
            val background = R.drawable.qk_challenge_list_quiz_cell_background
            val icon = quizUseCase.imageResID(quiz)
            val title = AttributedText.ButtonModelCompanion.create(
                text = quiz.name,
                colorRes = R.color.qk_theme_description_text,
                sizeRes = R.dimen.qk_challenge_list_title_text_size
            )
            val description = AttributedText.ButtonModelCompanion.create(
                text = quiz.description,
                colorRes = R.color.qk_theme_small_text_color,
                sizeRes = R.dimen.qk_ss_textSize
            )
            // The tag is a run of styled fragments. It is empty for quizzes that are not
            // recordable. Otherwise it holds name, count and count label, plus time and seconds
            // label when the category has a positive challengeTime: 3 or 5 fragments.
            val tag = run {
                // return@run leaves only the run block, so this quiz still gets a row, just with
                // no tag.
                if (!quiz.quizRecordable) return@run emptyList<AttributedText>()
                val items = mutableListOf<AttributedText>()
                items.add(
                    AttributedText.ButtonModelCompanion.create(
                        text = quizUseCase.mantenName(quiz),
                        colorRes = R.color.qk_theme_small_text_color,
                        sizeRes = R.dimen.qk_ss_textSize
                    )
                )
                items.add(
                    AttributedText.ButtonModelCompanion.create(
                        text = quiz.mantenCount.toString(),
                        colorRes = R.color.qk_theme_small_score_text_color,
                        sizeRes = R.dimen.qk_ss_textSize
                    )
                )
                items.add(
                    AttributedText.ButtonModelCompanion.create(
                        text = resource.getString(R.string.qk_count),
                        colorRes = R.color.qk_theme_small_text_color,
                        sizeRes = R.dimen.qk_ss_textSize
                    )
                )
                // A challengeTime of zero or less means the time fragments are left out entirely.
                if (category.challengeTime > 0) {
                    items.add(
                        AttributedText.ButtonModelCompanion.create(
                            text = quiz.recordTimeString,
                            colorRes = R.color.qk_theme_small_score_text_color,
                            sizeRes = R.dimen.qk_ss_textSize
                        )
                    )
                    items.add(
                        AttributedText.ButtonModelCompanion.create(
                            text = resource.getString(R.string.qk_seconds),
                            colorRes = R.color.qk_theme_small_text_color,
                            sizeRes = R.dimen.qk_ss_textSize
                        )
                    )
                }
                items
            }
            // These values are read once per quiz inside the loop, but they do not depend on the
            // quiz.
            val enabled = features.isEnabled
            val justifyContentCenter = features.descriptionIsInCenter
            cells.add(
                ChallengeListCarouselModels.QuizCell(
                    index = index,
                    background = background,
                    imageResID = icon,
                    name = title,
                    description = description,
                    tag = tag,
                    enabled = enabled,
                    justifyContentCenter = justifyContentCenter
                )
            )
        }
        return cells
    }

    /**
     * Always returns exactly one nav-bar item: the award item when it is available and the toggle
     * allows it on the nav bar, otherwise a volume item that carries the playing state.
     */
    override fun getBannerItems(isPlaying: Boolean, isAvailable: Boolean): List<BarItem> =
        listOf(if (isAvailable && features.awardCertificateOnNavBar) BarItem.Award else BarItem.Volume(isPlaying))

    /**
     * Builds the billing row from the style repository's background, premium icon and arrow, using
     * the product type's text as the bold title.
     */
    override fun getProductItem(type: BillingProductType?): ChallengeListCarouselModels.BillingProductItem? {
        // A null product type means no billing row, so callers receive null instead of a cell.
        if (type == null) return null
        return ChallengeListCarouselModels.BillingProductItem(
            background = style.billingCellBackground,
            icon = style.premiumIcon,
            attributedTitle = AttributedText.ButtonModelCompanion.create(
                text = type.text,
                colorRes = R.color.qk_challenge_list_billing_item_cell_text_color,
                sizeRes = R.dimen.qk_challenge_list_title_text_size,
                isBold = true
            ),
            disclosureIndicator = style.arrowIcon
        )
    }

    /**
     * Dialog explaining that the test quiz is locked. The message names the first loaded quiz and
     * falls back to orEmpty when none are loaded.
     */
    override fun createFreeDialog(category: IQuizCategory): Dialog {
        val quizName = category.quizzes.loadedQuizzes.firstOrNull()?.name.orEmpty()
        return Dialog(
            resource.getString(R.string.qk_feature_test_quiz_dialog_title),
            resource.getString(R.string.qk_feature_test_quiz_locked_message, quizName),
            listOf(
                Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default)
            )
        )
    }

    override fun createPurchaseDialog(category: IQuizCategory): Dialog = Dialog(
        resource.getString(R.string.qk_special_quiz_unlocked_dialog_title),
        resource.getString(R.string.qk_special_quiz_unlocked_dialog_message),
        listOf(
            Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default)
        )
    )

    /**
     * The game-mode string is used twice, once as the dialog title and once as the first format
     * argument of the locked message; the quiz name is the second argument.
     */
    override fun createRetryDialog(category: IQuizCategory): Dialog {
        val quizName = category.quizzes.loadedQuizzes.firstOrNull()?.name.orEmpty()
        return Dialog(
            resource.getString(R.string.qk_game_mode),
            resource.getString(
                R.string.game_mode_locked_message,
                resource.getString(R.string.qk_game_mode),
                quizName
            ),
            listOf(
                Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default)
            )
        )
    }

    /**
     * The title shows how many questions are left before the certificate, using questionsCount
     * minus clearedQuestionsCount; 50 with 42 cleared gives 8. The message is passed as
     * description rather than as the positional message.
     */
    override fun createLoginDialog(category: IQuizCategory): Dialog {
        val title = resource.getString(R.string.qk_award_certificate_until_get, category.questionsCount - category.clearedQuestionsCount)
        // The quiz name comes from quizzes.firstQuiz here, whereas the other dialogs use the first
        // entry of loadedQuizzes.
        val quizName = category.quizzes.firstQuiz?.name.orEmpty()
        val message = resource.getString(R.string.qk_category_questions_cleared_award_certificate_confirm_message, quizName)
        return Dialog(
            title = title,
            actions = listOf(
                Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default)
            ),
            description = message
        )
    }

    /**
     * Three actions in order: start (Main style, runs onStartAction), ranking (runs
     * onRankingAction) and cancel, which gets no callback.
     */
    override fun createConfirmDialog(onStartAction: () -> Unit, onRankingAction: () -> Unit): Dialog = Dialog(
        resource.getString(R.string.game_mode_dialog_title),
        resource.getString(R.string.game_mode_dialog_message),
        listOf(
            Dialog.Action(resource.getString(R.string.game_mode_dialog_start_button_title), Dialog.ActionStyle.Main, onStartAction),
            Dialog.Action(resource.getString(R.string.game_mode_dialog_ranking_button_title), Dialog.ActionStyle.Default, onRankingAction),
            Dialog.Action(resource.getString(R.string.qk_cancel), Dialog.ActionStyle.Cancel)
        )
    )

    /**
     * Builds the award gage cell only in the CAROUSEL_WITH_GAGE menu type and returns null in
     * every other type. Every visual choice below branches on category.isMax.
     */
    override fun getCategoryItem(category: IQuizCategory): ChallengeListCarouselModels.GageCell? {
        if (remoteConfig.menuUIConfig != ChallengeListMenuUIType.CAROUSEL_WITH_GAGE) return null
        val maxOpacity = 1.0f
        val gageColor = R.color.award_gage
        val background = R.color.colorPrimaryDark

        // A category at its maximum gets the highlighted background, and any other category gets
        // the normal quiz cell background.
        val gageBackground = when (category.isMax) {
            true -> R.drawable.qk_challenge_list_bookmarks_quiz_cell_background
            false -> R.drawable.qk_challenge_list_quiz_cell_background
        }
        // Full opacity once the maximum is reached, and 0.3 otherwise, so the text looks faded
        // until the maximum is reached.
        val opacity = when (category.isMax) {
            true -> maxOpacity
            false -> 0.3f
        }
        val color = when (category.isMax) {
            true -> gageColor
            false -> background
        }
        // The text shows the total questionsCount when the maximum is reached, and otherwise
        // remainingQuestionsCount, which is read from the category rather than computed here.
        val description = AttributedText.ButtonModelCompanion.createWithAlpha(
            text = when (category.isMax) {
                true -> resource.getString(R.string.qk_award_gage_all_cleared, category.questionsCount)
                false -> resource.getString(R.string.qk_award_gage_remaining, category.remainingQuestionsCount)
            },
            colorRes = color,
            sizeRes = R.dimen.qk_normal_textSize,
            isBold = true,
            alpha = opacity
        )
        // questionsCount and clearedCount are passed through raw, so the view works out how full
        // the gage is.
        return ChallengeListCarouselModels.GageCell(
            icon = R.drawable.qk_challenge_list_award_certificate,
            background = gageBackground,
            gageBackground = gageColor,
            gageForeground = background,
            description = description,
            questionsCount = category.questionsCount,
            clearedCount = category.clearedQuestionsCount
        )
    }
}
