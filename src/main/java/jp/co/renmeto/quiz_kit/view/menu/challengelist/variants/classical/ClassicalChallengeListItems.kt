/*
 * Builds the display models for a quiz category's challenge list: fixed special cells, one cell
 * per loaded quiz, product rows, the navigation bar item and informational dialogs.
 * ClassicalChallengeListItems implements ClassicalChallengeListActions and keeps no mutable state,
 * so each call builds fresh lists from the injected toggles, style properties, resource strings
 * and quiz use case. Lockable cells share one rule: they are unlocked when their category
 * condition holds or when the style lock function is off. A locked cell gets the grayout image and
 * alpha 0.8, and every cell's enabled flag also requires features.cellsEnabled().
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical

import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCase
import jp.co.renmeto.quiz_kit.model.usecase.QuizUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import text.AttributedText

/**
 * Every collaborator defaults to its shared instance, so callers can construct it with no
 * arguments, while other implementations can be passed in to change where toggles, styles and
 * strings come from.
 */
class ClassicalChallengeListItems(
    private val features: FeatureToggles = DeepLinkConfig.shared,
    private val styleProperties: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val resourceGateway: ResourceGateway = ResourceGatewayImpl.shared,
    private val quizUseCase: QuizUseCase = QuizUseCaseImpl.shared,
    private val stringsUseCase: StringsUseCase = StringsUseCaseImpl.shared
) : ClassicalChallengeListActions {

    /**
     * The player cell (cellType 0) takes no category and has no lock, so only the global
     * cellsEnabled toggle decides whether it can be tapped.
     */
    private fun createPlayerCell(): ClassicalChallengeListModels.ClassicalCellItem =
        ClassicalChallengeListModels.ClassicalCellItem(
            cellType = 0, cellImage = R.drawable.qk_challenge_list_bookmarks_quiz_cell_background,
            leftArrowImage = R.drawable.qk_challenge_list_question_player,
            title = AttributedText.ButtonModelCompanion.create(resourceGateway.getString(R.string.qk_question_player_kikinagashi), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true),
            enabled = features.cellsEnabled()
        )

    private fun createBookmarkCell(category: IQuizCategory): ClassicalChallengeListModels.ClassicalCellItem {
        // Unlocked when the category has at least one bookmarked question. For example, with 0
        // bookmarks and the lock function on, the cell is disabled, grayed out and drawn at alpha
        // 0.8, whatever cellsEnabled returns.
        val enabled = category.bookmarks.questionsCount > 0 || !styleProperties.specialCellLockFunctionIsEnabled
        return ClassicalChallengeListModels.ClassicalCellItem(
            cellType = 1, cellImage = if (enabled) R.drawable.qk_challenge_list_bookmarks_quiz_cell_background else styleProperties.grayoutImage,
            leftArrowImage = R.drawable.qk_challenge_list_bookmarks_quiz,
            title = AttributedText.ButtonModelCompanion.create(category.bookmarks.modifiedName, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true),
            enabled = enabled && features.cellsEnabled(), alpha = if (enabled) 1.0f else 0.8f
        )
    }

    private fun createTestQuizCell(category: IQuizCategory): ClassicalChallengeListModels.ClassicalCellItem {
        // The test quiz, survival and ranking cells all unlock on canUnlockSpecialQuizzes, or when
        // the lock function is off.
        val specialQuiz = category.quizzes.specialQuiz; val enabled = category.canUnlockSpecialQuizzes || !styleProperties.specialCellLockFunctionIsEnabled
        val attr = AttributedText.ButtonModelCompanion; val textColor = R.color.qk_challenge_list_special_cell_text_color
        return ClassicalChallengeListModels.ClassicalCellItem(
            cellType = 2, cellImage = if (enabled) R.drawable.qk_challenge_list_test_quiz_cell_background else styleProperties.grayoutImage,
            leftArrowImage = R.drawable.qk_challenge_list_test_quiz,
            title = attr.create(specialQuiz.name, textColor, R.dimen.qk_challenge_list_title_text_size, isBold = true),
            subtitle = attr.create(specialQuiz.description, textColor, R.dimen.qk_ss_textSize),
            statsTexts = if (!features.testQuizHasSubject && specialQuiz.quizRecordable) mutableListOf<AttributedText>().apply {
                // Stats appear only when the test quiz has no subject toggle and the special quiz
                // is recordable. Every stats text uses the special cell colour, unlike the
                // two-colour scheme in createQuizStatsTexts.
                val recordedQuiz = category.quizzes.specialQuiz
                add(attr.create(quizUseCase.mantenName(recordedQuiz), textColor, R.dimen.qk_ss_textSize)); add(attr.create(recordedQuiz.mantenCount.toString(), textColor, R.dimen.qk_ss_textSize)); add(attr.create(resourceGateway.getString(R.string.qk_count), textColor, R.dimen.qk_ss_textSize))
                // The record time and its seconds label are added only for timed categories, so
                // the list holds 3 entries when challengeTime is 0 and 5 entries when it is
                // positive.
                if (category.challengeTime > 0) { add(attr.create(recordedQuiz.recordTimeString, textColor, R.dimen.qk_ss_textSize)); add(attr.create(resourceGateway.getString(R.string.qk_seconds), textColor, R.dimen.qk_ss_textSize)) }
            } else null,
            enabled = enabled && features.cellsEnabled(), alpha = if (enabled) 1.0f else 0.8f
        )
    }

    /**
     * cellType 3 always comes with the ranking cell (cellType 4), because getDescriptionItems adds
     * the two together under the survival toggle.
     */
    private fun createSurvivalCell(category: IQuizCategory): ClassicalChallengeListModels.ClassicalCellItem {
        val enabled = category.canUnlockSpecialQuizzes || !styleProperties.specialCellLockFunctionIsEnabled
        return ClassicalChallengeListModels.ClassicalCellItem(
            cellType = 3, cellImage = if (enabled) R.drawable.qk_challenge_list_survival_challenge_cell_background else styleProperties.grayoutImage,
            leftArrowImage = R.drawable.qk_challenge_list_challenge_mode,
            title = AttributedText.ButtonModelCompanion.create(resourceGateway.getString(R.string.qk_game_mode), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true),
            enabled = enabled && features.cellsEnabled(), alpha = if (enabled) 1.0f else 0.8f
        )
    }

    /**
     * Uses the same unlock condition as the survival cell, so both cells lock and unlock together.
     */
    private fun createRankingCell(category: IQuizCategory): ClassicalChallengeListModels.ClassicalCellItem {
        val enabled = category.canUnlockSpecialQuizzes || !styleProperties.specialCellLockFunctionIsEnabled
        return ClassicalChallengeListModels.ClassicalCellItem(
            cellType = 4, cellImage = if (enabled) R.drawable.qk_challenge_list_survival_ranking_cell_background else styleProperties.grayoutImage,
            leftArrowImage = R.drawable.qk_challenge_list_challenge_mode_ranking,
            title = AttributedText.ButtonModelCompanion.create(resourceGateway.getString(R.string.qk_high_score), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true),
            enabled = enabled && features.cellsEnabled(), alpha = if (enabled) 1.0f else 0.8f
        )
    }

    /**
     * Label texts alternate between the small text colour and the score colour. For example, with
     * challengeTime 30 the list is name, count, count label, time and seconds label (5 entries);
     * with 0 it stops after the count label (3 entries).
     */
    private fun createQuizStatsTexts(quiz: IQuiz, challengeTime: Int): MutableList<AttributedText> = mutableListOf<AttributedText>().apply {
        val attr = AttributedText.ButtonModelCompanion
        add(attr.create(quizUseCase.mantenName(quiz), R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize))
        add(attr.create(quiz.mantenCount.toString(), R.color.qk_theme_small_score_text_color, R.dimen.qk_ss_textSize))
        add(attr.create(resourceGateway.getString(R.string.qk_count), R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize))
        if (challengeTime > 0) { add(attr.create(quiz.recordTimeString, R.color.qk_theme_small_score_text_color, R.dimen.qk_ss_textSize)); add(attr.create(resourceGateway.getString(R.string.qk_seconds), R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize)) }
    }

    // Placeholder managers get no cell
    override fun sortChallenges(studyContentManagers: List<StudyContentManager>): List<ClassicalChallengeListModels.ClassicalProductItem> = studyContentManagers.mapIndexedNotNull { i, manager -> if (manager.javaClass.simpleName != "NullStudyContentManager") ClassicalChallengeListModels.ClassicalProductItem(id = i, backgroundImage = R.drawable.qk_challenge_list_html_study_content_cell_background, image = manager.imageResId, attributedTitle = AttributedText.ButtonModelCompanion.create(manager.name, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true), buttonHeight = R.dimen.qk_challenge_list_quiz_cell_layout_height) else null }

    /**
     * The output keeps the input's length and positions, and the id is the index into adBanners. A
     * slot is null for a null banner or for a banner that has a spot. For example, [A(spot null),
     * null, B(spot set)] gives [item id 0, null, null].
     */
    override fun filterChallenges(adBanners: List<AdBannerModel?>): List<ClassicalChallengeListModels.ClassicalProductItem?> = adBanners.mapIndexed { i, banner -> if (banner == null || banner.spot != null) null else ClassicalChallengeListModels.ClassicalProductItem(id = i, backgroundImage = banner.background, image = banner.icon, attributedTitle = banner.attributedTitle) }

    /**
     * Shown when there are no bookmarks to open. It has a single OK action with no handler.
     */
    override fun createDefaultDialog(): Dialog = Dialog(message = resourceGateway.getString(R.string.qk_feature_bookmarks_no_bookmarks_message), actions = listOf(Dialog.Action(resourceGateway.getString(R.string.qk_ok), Dialog.ActionStyle.Default, null)))

    override fun getDescriptionItems(category: IQuizCategory): List<ClassicalChallengeListModels.ClassicalCellItem> = mutableListOf<ClassicalChallengeListModels.ClassicalCellItem>().apply {
        // Cells are appended in a fixed order: player, bookmark, test quiz, survival, ranking. The
        // player cell is skipped for isDaimon categories, and the list is empty when every toggle
        // or category flag is off.
        if (features.player && !category.isDaimon) add(createPlayerCell()); if (features.bookmark && category.isBookmarksEnabled) add(createBookmarkCell(category)); if (features.testQuiz && category.isSpecialQuizEnabled) add(createTestQuizCell(category)); if (features.survival && category.isSpecialQuizEnabled) { add(createSurvivalCell(category)); add(createRankingCell(category)) }
    }

    /**
     * Produces one cell per loaded quiz, in load order. The quiz's position is used as cellType,
     * so any code that reads cellType must treat these values as list indices.
     */
    override fun getPurchaseItems(category: IQuizCategory): List<ClassicalChallengeListModels.ClassicalCellItem> = category.quizzes.loadedQuizzes.mapIndexed { index, quiz ->
        val attr = AttributedText.ButtonModelCompanion
        // Quiz cells have no lock: only cellsEnabled gates them. Stats are attached only to
        // recordable quizzes.
        ClassicalChallengeListModels.ClassicalCellItem(cellType = index, cellImage = R.drawable.qk_challenge_list_quiz_cell_background, leftArrowImage = quizUseCase.imageResID(quiz), title = attr.create(quiz.name, R.color.qk_theme_description_text, R.dimen.qk_challenge_list_title_text_size), subtitle = attr.create(quiz.description, R.color.qk_theme_small_text_color, R.dimen.qk_ss_textSize), statsTexts = if (quiz.quizRecordable) createQuizStatsTexts(quiz, category.challengeTime) else null, enabled = features.cellsEnabled(), subtitlePosition = features.descriptionIsInCenter)
    }

    /**
     * Always returns exactly one item: the award button when the caller allows it and the toggle
     * puts the certificate on the nav bar, otherwise the volume button carrying the current volume
     * state.
     */
    override fun getBannerItems(volumeOn: Boolean, awardAllowed: Boolean): List<BarItem> = listOf(if (awardAllowed && features.awardCertificateOnNavBar) BarItem.Award else BarItem.Volume(volumeOn))

    /**
     * A null product type yields no row. Otherwise the row shows the type's text with the premium
     * icon and a right arrow, all taken from style properties.
     */
    override fun getProductItem(type: BillingProductType?): ClassicalChallengeListModels.ClassicalProductItem? = type?.let { ClassicalChallengeListModels.ClassicalProductItem(backgroundImage = styleProperties.billingCellBackground, image = styleProperties.premiumIcon, attributedTitle = AttributedText.ButtonModelCompanion.create(it.text, R.color.qk_challenge_list_billing_item_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true), rightArrowImage = styleProperties.arrowIcon) }

    /**
     * The locked message is formatted with the name of the first loaded quiz, or with an empty
     * string if the category has no loaded quizzes.
     */
    override fun createFreeDialog(category: IQuizCategory): Dialog = Dialog(title = resourceGateway.getString(R.string.qk_feature_test_quiz_dialog_title), message = resourceGateway.getString(R.string.qk_feature_test_quiz_locked_message, category.quizzes.loadedQuizzes.firstOrNull()?.name.orEmpty()), actions = listOf(Dialog.Action(resourceGateway.getString(R.string.qk_ok), Dialog.ActionStyle.Default, null)))

    /**
     * Builds a fixed title and message announcing that the special quiz has been unlocked, with a
     * single OK action.
     */
    override fun createPurchaseDialog(category: IQuizCategory): Dialog = Dialog(title = resourceGateway.getString(R.string.qk_special_quiz_unlocked_dialog_title), message = resourceGateway.getString(R.string.qk_special_quiz_unlocked_dialog_message), actions = listOf(Dialog.Action(resourceGateway.getString(R.string.qk_ok), Dialog.ActionStyle.Default)))

    /**
     * The row exists only when the category has an award certificate. It unlocks once every
     * question is cleared. For example, 50 questions with 50 cleared unlocks it, while 49 cleared
     * leaves it grayed out unless the lock function is off.
     */
    override fun getCategoryProductItem(category: IQuizCategory): ClassicalChallengeListModels.ClassicalProductItem? = category.awardCertificate?.let { val enabled = category.questionsCount <= category.clearedQuestionsCount || !styleProperties.specialCellLockFunctionIsEnabled
        ClassicalChallengeListModels.ClassicalProductItem(
        backgroundImage = if (enabled) R.drawable.qk_challenge_list_bookmarks_quiz_cell_background else styleProperties.grayoutImage,
        image = R.drawable.qk_challenge_list_award_certificate,
        attributedTitle = AttributedText.ButtonModelCompanion.create(stringsUseCase.awardCertificate(category), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_challenge_list_title_text_size, isBold = true),
        enabled = enabled && features.cellsEnabled(),
        alpha = if (enabled) 1.0f else 0.8f
    ) }

    /**
     * level is a string resource id. It is resolved once for the title and again as the first
     * format argument of the locked message.
     */
    override fun createLevelDialog(category: IQuizCategory, level: Int): Dialog {
        // Falls back to an empty string when the category has no loaded quizzes, so the message
        // still formats.
        val name = category.quizzes.loadedQuizzes.firstOrNull()?.name.orEmpty()
        return Dialog(
            title = resourceGateway.getString(level),
            message = resourceGateway.getString(R.string.game_mode_locked_message, resourceGateway.getString(level), name),
            actions = listOf(Dialog.Action(resourceGateway.getString(R.string.qk_ok), Dialog.ActionStyle.Default, null))
        )
    }
}
