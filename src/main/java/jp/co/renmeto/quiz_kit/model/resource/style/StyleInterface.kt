/*
 * Sets out the full contract for a visual style. It extends both resource interfaces, so one style
 * object can be installed in Res and serve drawables and colors together. On top of that it asks
 * for layout, sound and image resource IDs, cell renderers for study objects, an image per
 * challenge result, an interstitial promoter, a builder class name lookup and rules for adding
 * more apps. Only the inherited drawable members have defaults; every function and property
 * declared here is abstract, so each style must supply all of them.
 */
package jp.co.renmeto.quiz_kit.model.resource.style

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.StudyObject
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.resource.protocol.ColorResourceInterface
import jp.co.renmeto.quiz_kit.model.resource.protocol.DrawableResourceInterface
import jp.co.renmeto.quiz_kit.view.result.base.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

interface StyleInterface : DrawableResourceInterface, ColorResourceInterface {
    fun drillMenuCellNativeAdLayoutResID(): Int
    fun drillMenuCellNativeAdSubjectLayoutResID(): Int
    fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int
    fun drillHouseAdSubjectLayoutResID(): Int
    fun drillHouseAdQuizCategoryLayoutResID(): Int
    fun selectQuizResID(): Int
    fun selectStudyObjectResID(): Int
    fun buttonSoundResID(): Int
    fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun drillSubjectLayoutResID(): Int
    fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun drillSubjectHasImageLayoutResID(): Int
    fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject>
    fun challengeQuestionSoundResID(): Int
    /**
     * The caller chooses T, so one style can return renderers for different study object types,
     * picked by billing product.
     */
    fun <T : StudyObject> drillBillingProductCellViewRenderer(product: BillingProductType): QKViewModelCellRenderer<T>

    fun challengeResultImageResourceID(challenge: Challenge): Int
    fun challengeResultInterstitialPromoter(): ChallengeResultPromoter
    fun getChallengeBuilderClass(className: String): String
    fun requiredSoundResIDs(): IntArray

    /**
     * Image ID arrays for challenge list quizzes, one for plain entries and one for progress
     * entries.
     */
    val drillChallengeListQuizImageResIDs: IntArray
    val drillChallengeListProgressQuizImageResIDs: IntArray

    /**
     * Each of these three rules receives isTop together with the group, subject or model it is
     * asked about.
     */
    fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean
    fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean
    fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean
}
