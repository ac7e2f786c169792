/*
 * Builds the challenge screen's view holders for one activity and attaches them to it.
 * buildAndSetup runs the steps in order: it creates the ready holder, then the question holders,
 * then wires delegates and views and starts loading the result banner.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface

class ChallengeViewHolderFactoryImpl(
    private val activity: ChallengeActivity,
    private val builder: ChallengeActivityBuilderInterface,
) : ChallengeViewHolderFactory {
    /**
     * Every property is null until buildAndSetup runs, and only this class can assign them.
     */
    override var challengeReadyViewHolder: ChallengeReadyViewHolder? = null
        private set
    override var questionContentViewHolder: QuestionContentViewHolder? = null
        private set
    override var questionResultViewHolder: QuestionResultViewHolder? = null
        private set
    override var questionIndexView: QuestionIndexViewInterface? = null
        private set

    private fun buildQuestionViewHolders() {
        questionContentViewHolder = builder.buildQuestionContentViewHolder(activity)
        val effectViewHolder = builder.buildQuestionResultEffectViewHolder(activity)
        // The effect holder is passed only into the result holder and is not kept here.
        questionResultViewHolder = builder.buildQuestionResultViewHolder(activity, effectViewHolder)
        // The index view comes from the content holder, so it must be built first.
        questionIndexView = questionContentViewHolder?.questionIndexView
    }

    private fun setupDelegatesAndViews() {
        questionResultViewHolder?.delegate = activity
        // The content view is added before the result view, so the result view sits above it in
        // the activity's view.
        questionContentViewHolder?.view?.let { activity.view.addView(it) }
        questionResultViewHolder?.view?.let { activity.view.addView(it) }

        activity.bannerAdUseCase.loadChallengeResultBanner()
    }

    override fun buildAndSetup() {
        challengeReadyViewHolder = activity.createChallengeReadyViewHolder()
        buildQuestionViewHolders()
        setupDelegatesAndViews()
    }
}
