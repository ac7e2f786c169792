/*
 * Supplies a DefaultStyle variant whose layouts, cell backgrounds, bar drawables and
 * challenge-list images all come from the ninja resource package. The superclass receives two
 * layout spec and binder pairs. The overrides answer fixed resource and layout lookups. Three
 * predicates decide whether extra-app entries may be added on the app, group and subject study
 * screens, based on whether the screen is the top one and whether its first child item has an
 * image.
 */
package jp.co.renmeto.quiz_kit.style

import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.style.DefaultStyle
import jp.co.renmeto.quiz_kit.style.ninja.R
import layoutspec.CellLayoutSpec
import cellbinder.DefaultCellBinder

@SuppressWarnings("unused")
open class NinjaStyle : DefaultStyle(
    CellLayoutSpec(R.layout.qk_basic_study_subject_cell),
    DefaultCellBinder(),
    CellLayoutSpec(R.layout.qk_basic_study_quiz_category_cell),
    DefaultCellBinder()
) {
    override val categoryCellBackground: Int = R.drawable.qk_study_quiz_category_cell_background
    override val subjectCellBackground: Int = R.drawable.qk_study_subject_cell_background

    override val barRedID = R.drawable.qk_study_object_cell_bar_red
    /**
     * Each bar colour has a plain drawable and a separate ninja drawable for the has-image case.
     */
    override val barHasImageRedID = R.drawable.qk_ninja_study_object_cell_bar_red

    override val barGrayID = R.drawable.qk_study_object_cell_bar_grey
    override val barHasImageGrayID = R.drawable.qk_ninja_study_object_cell_bar_grey

    /**
     * Returns the requested class name unchanged, so this style never substitutes another
     * challenge builder.
     */
    override fun getChallengeBuilderClass(className: String): String = className

    /**
     * Typed Nothing?, so these can only ever be null: no separate has-image cell background is
     * supplied.
     */
    override val categoryCellHasImageBackground: Nothing? = null
    override val subjectCellHasImageBackground: Nothing? = null

    /**
     * Both arrays hold exactly ten drawables numbered 1 to 10 in order, so callers that index them
     * must stay within 0..9.
     */
    override val drillChallengeListQuizImageResIDs = intArrayOf(R.drawable.qk_ninja_challenge_list_quiz_1, R.drawable.qk_ninja_challenge_list_quiz_2, R.drawable.qk_ninja_challenge_list_quiz_3, R.drawable.qk_ninja_challenge_list_quiz_4, R.drawable.qk_ninja_challenge_list_quiz_5, R.drawable.qk_ninja_challenge_list_quiz_6, R.drawable.qk_ninja_challenge_list_quiz_7, R.drawable.qk_ninja_challenge_list_quiz_8, R.drawable.qk_ninja_challenge_list_quiz_9, R.drawable.qk_ninja_challenge_list_quiz_10)
    override val drillChallengeListProgressQuizImageResIDs = intArrayOf(R.drawable.qk_ninja_challenge_list_progress_quiz_1, R.drawable.qk_ninja_challenge_list_progress_quiz_2, R.drawable.qk_ninja_challenge_list_progress_quiz_3, R.drawable.qk_ninja_challenge_list_progress_quiz_4, R.drawable.qk_ninja_challenge_list_progress_quiz_5, R.drawable.qk_ninja_challenge_list_progress_quiz_6, R.drawable.qk_ninja_challenge_list_progress_quiz_7, R.drawable.qk_ninja_challenge_list_progress_quiz_8, R.drawable.qk_ninja_challenge_list_progress_quiz_9, R.drawable.qk_ninja_challenge_list_progress_quiz_10)

    /**
     * True only off the top screen and when the first subject group has no image; first() throws
     * NoSuchElementException on an empty list, so the model needs at least one group.
     */
    override fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean =
        !isTop && !model.subjectGroups.first().hasImage

    override fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean  =
        !isTop && !subjectGroup.subjects.first().hasImage

    override fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean  =
        !isTop && !subject.quizCategories.first().hasImage

    /**
     * Both house-ad lookups return the same ad cell layout.
     */
    override fun drillHouseAdQuizCategoryLayoutResID(): Int  =
        R.layout.qk_basic_study_ad_cell

    override fun drillHouseAdSubjectLayoutResID(): Int  =
        R.layout.qk_basic_study_ad_cell

    override fun drillMenuCellNativeAdLayoutResID(): Int  =
        R.layout.qk_basic_menu_cell_ad_native

    override fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int  =
        R.layout.qk_basic_study_quiz_category_native_ad_cell

    override fun drillMenuCellNativeAdSubjectLayoutResID(): Int  =
        R.layout.qk_basic_study_subject_native_ad_cell

    override fun drillSubjectHasImageLayoutResID(): Int  =
        R.layout.qk_ninja_study_subject
}
