/*
 * Provides a base style for the quiz kit: cell renderers and layout IDs for study lists, a
 * built-in cell for billing products, the result image and interstitial, ad layout slots, "more
 * apps" rules and sound resource IDs. Subclasses pick one of three constructors, and each of them
 * ends in the four-renderer primary constructor. Most members return fixed values. Only the
 * billing cell, the promoter and the result image build something per call, and the result image
 * can differ between two calls for the same challenge.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.StudyObject
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.resource.style.StyleInterface
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.base.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import app.challenge.result.ChallengeResultInterstitial
import kotlin.random.Random
import cellbinder.DefaultCellBinder
import layoutspec.CellLayoutSpec
import challengelist.ChallengeListViewModel

/**
 * Abstract, so a concrete style must extend it and supply the renderers. It keeps one renderer for
 * each of four cell kinds: subject, subject with image, quiz category, and quiz category with
 * image.
 */
abstract class DefaultStyle(

    private val subjectCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val subjectHasImageCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val quizCategoryCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val quizCategoryHasImageCellRenderer: QKViewModelCellRenderer<StudyObject>,
) : StyleInterface {

    /**
     * Uses the same renderer for the plain and the has-image variant of each level, so both
     * getters for a level return the same object.
     */
    constructor(
        subjectCellRenderer: QKViewModelCellRenderer<StudyObject>,
        quizCategoryCellRenderer: QKViewModelCellRenderer<StudyObject>,
    ) : this(subjectCellRenderer, subjectCellRenderer, quizCategoryCellRenderer, quizCategoryCellRenderer)

    /**
     * Renderers made from each level's cell layout and the binder that fills it.
     */
    constructor(
        subjectCellLayout: CellLayoutSpec,
        subjectCellBinder: DefaultCellBinder,
        quizCategoryCellLayout: CellLayoutSpec,
        quizCategoryCellBinder: DefaultCellBinder,
    ) : this(subjectCellBinder.renderer(subjectCellLayout), quizCategoryCellBinder.renderer(quizCategoryCellLayout))

    /**
     * The four renderer getters only return what the constructor stored, so what a cell looks like
     * is fixed when the style is built.
     */
    override fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer<StudyObject> = subjectCellRenderer

    override fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject> = subjectHasImageCellRenderer

    override fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer<StudyObject> = quizCategoryCellRenderer

    override fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject> = quizCategoryHasImageCellRenderer

    /**
     * Returns the given class name unchanged.
     */
    override fun getChallengeBuilderClass(className: String): String = className

    /**
     * Both subject layouts resolve to the same R.layout.qk_study.
     */
    override fun drillSubjectLayoutResID(): Int = R.layout.qk_study

    override fun drillSubjectHasImageLayoutResID(): Int = R.layout.qk_study

    /**
     * Builds a new anonymous renderer on each call, bound to the given product. The type parameter
     * T is not used in its body.
     */
    override fun <T : StudyObject> drillBillingProductCellViewRenderer(product: BillingProductType): QKViewModelCellRenderer<T> {
        return object : QKViewModelCellRenderer<T> {
            override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
                // Inflates with attachToRoot false so that the caller adds the view to the parent.
                val v = inflater.inflate(
                    R.layout.qk_study_object_special_cell,
                    parent,
                    false
                )
                val type = product
                with(v) {
                    // The !! throws a NullPointerException if the inflated layout lacks either ID.
                    findViewById<View>(R.id.qk_study_object_cell)!!.setBackgroundResource(R.drawable.qk_study_subject_cell_background)
                    findViewById<TextView>(R.id.qk_study_object_cell_name)!!.apply {
                        text = type.text
                        // The literal is a Long because it exceeds Int.MAX_VALUE. toInt() keeps
                        // its low 32 bits, which is what setTextColor expects.
                        val textColor = 0xFF126101.toInt()
                        this.setTextColor(textColor)
                        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from
                        // being scaled a second time.
                        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimension(R.dimen.qk_challenge_list_title_text_size))
                        setTypeface(null, Typeface.BOLD)
                    }
                }
                return v
            }

            /**
             * Does nothing, so the cell keeps the text and style set in newView whatever the view
             * model or position.
             */
            override fun bindView(
                view: View,
                viewModel: ChallengeListViewModel,
                position: Int,
            ) = Unit

            /**
             * Keeps the interface's default animation.
             */
            override fun animate(
                view: View,
                viewModel: ChallengeListViewModel,
                position: Int,
                onEnd: () -> Unit,
            ) = super.animate(view, viewModel, position, onEnd)
        }
    }

    /**
     * Each promote call creates a new interstitial and shows it under the tag "resultInterstitial"
     * through the activity's support fragment manager.
     */
    override fun challengeResultInterstitialPromoter(): ChallengeResultPromoter {
        return object : ChallengeResultPromoter {
            override fun promote(activity: ChallengeActivity) {
                val dialog = ChallengeResultInterstitial.create(activity)
                dialog.show(activity.supportFragmentManager, "resultInterstitial")
            }
        }
    }

    /**
     * Maps result levels 0 to 4 to their own images. A null result, a null level, or any other
     * level (for example 5 or -1) falls to the else branch.
     */
    override fun challengeResultImageResourceID(challenge: Challenge) : Int {
        return when (challenge.result?.level) {
            0 ->
                R.drawable.qk_challenge_result_level_0
            1 ->
                R.drawable.qk_challenge_result_level_1
            2 ->
                R.drawable.qk_challenge_result_level_2
            3 ->
                R.drawable.qk_challenge_result_level_3
            4 ->
                R.drawable.qk_challenge_result_level_4
            else ->
                if (Random.nextBoolean()) {
                    R.drawable.qk_challenge_result_level_5
                } else {
                    R.drawable.qk_challenge_result_level_5_2
                }
        }
    }

    /**
     * Android never assigns 0 as a resource ID, so every ad-related layout slot here returns no
     * layout.
     */
    override fun drillHouseAdSubjectLayoutResID(): Int = 0

    override fun drillHouseAdQuizCategoryLayoutResID(): Int = 0

    override fun drillMenuCellNativeAdLayoutResID(): Int = 0

    override fun drillMenuCellNativeAdSubjectLayoutResID(): Int = 0

    override fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int = 0

    /**
     * Both this check and the group check return false only when isTop is true. The subject check
     * below returns true in every case.
     */
    override fun canAddMoreAppsOnStudyAppFor(model: Model, isTop: Boolean): Boolean = !isTop

    override fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean = !isTop

    override fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean = true

    /**
     * Fixed list of raw sound resources. The select, button and question sound IDs below each
     * point into this list.
     */
    override fun requiredSoundResIDs(): IntArray = intArrayOf(
        R.raw.animation_bounce,
        R.raw.qk_app_button,
        R.raw.qk_challenge_button_input,
        R.raw.qk_challenge_question_answer_batsu,
        R.raw.qk_challenge_question_answer_maru,
        R.raw.qk_challenge_question,
        R.raw.qk_challenge_result_level_0,
        R.raw.qk_challenge_result_level_1,
        R.raw.qk_challenge_result_level_2,
        R.raw.qk_challenge_result_level_3,
        R.raw.qk_challenge_result_level_4,
        R.raw.qk_challenge_result_level_5,
        R.raw.qk_challenge_user_io_button_cancel,
        R.raw.qk_challenge_user_io_button_input_result_batsu,
        R.raw.qk_challenge_user_io_button_input,
        R.raw.qk_challenge_show_answer,
        R.raw.qk_challenge_tick,
        R.raw.qk_challenge_tegaki_user_clear,
        R.raw.qk_challenge_undo,
        R.raw.qk_challenge_input,
        R.raw.qk_challenge_result_image_move,
        R.raw.qk_challenge_hint,
        R.raw.qk_challenge_question_user_input_answer_maru,
        R.raw.qk_challenge_user_io_button_batsu,
    )

    override fun selectStudyObjectResID(): Int = R.raw.qk_app_button

    override fun selectQuizResID(): Int = R.raw.qk_app_button

    override fun buttonSoundResID(): Int = R.raw.qk_app_button

    override fun challengeQuestionSoundResID(): Int = R.raw.qk_challenge_question
}
