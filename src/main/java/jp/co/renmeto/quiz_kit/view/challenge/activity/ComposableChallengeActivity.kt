/*
 * Swaps a challenge activity's content inside the same view container among three screens: a
 * Compose quiz screen, the inherited XML layout, and a Compose result screen. onCreate calls
 * setupContent, which picks between the two quiz screens using shouldShowComposedChallengeScreen.
 * On the composed path it first detaches the footer ad view, and that view is then handed to the
 * quiz and result view models. The two Compose paths remove the previous ComposeView before adding
 * a new one, so only one composed screen is attached at a time.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.ui.platform.ComposeView

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.ChallengeRouterImpl
import jp.co.renmeto.quiz_kit.view.challenge.ChallengeScreen
import jp.co.renmeto.quiz_kit.view.challenge.ChallengeViewModel
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeScreen
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeViewModel
import jp.co.renmeto.quiz_kit.view.result.base.ResultNavigator
import jp.co.renmeto.quiz_kit.view.result.base.ResultScreen
import jp.co.renmeto.quiz_kit.view.result.base.ResultViewModel

import app.challenge.result2.ChallengeResultWebContent

import jp.co.renmeto.quiz_kit.AppServices

abstract class ComposableChallengeActivity: ChallengeActivity() {
    private var composeView: ComposeView? = null
    private var footerView: View? = null
    /** The composed survival screen's view model, which the survival timer ticks; null on the XML screen. */
    var survivalViewModel: SurvivalChallengeViewModel? = null

    private fun showQuizScreen() {
        // Drops any earlier composed screen so that calling this again does not stack two
        // ComposeViews in the container.
        composeView?.let { view.removeView(it) }
        setChildViewVisibility(View.GONE)
        toolbar.visibility = View.GONE

        composeView = ComposeView(this).apply {
            setContent {
                // A survival subclass gets the survival screen, and its view model is kept for the
                // timer. Any other subclass gets the regular screen, titled with the activity
                // title.
                if (this@ComposableChallengeActivity is SurvivalChallengeActivity) {
                    val router = ChallengeRouterImpl(this@ComposableChallengeActivity)
                    val viewModel = SurvivalChallengeViewModel(
                        challengeResolver = challengeResolver,
                        footerView = footerView,
                        router = router,
                        interstitialAdUseCase = interstitialAdUseCase
                    )
                    // Assigned while composing, which starts only after the view is attached, so
                    // the field stays null until then.
                    survivalViewModel = viewModel
                    SurvivalChallengeScreen(viewModel)
                } else {
                    ChallengeScreen(
                        viewModel = ChallengeViewModel(
                            challengeResolver = challengeResolver,
                            title = title.toString(),
                            footerView = footerView,
                            router = ChallengeRouterImpl(this@ComposableChallengeActivity),
                            interstitialAdUseCase = interstitialAdUseCase
                        )
                    )
                }
            }
        }
        view.addView(composeView)
    }

    private fun showQuizXML() {
        composeView?.let { view.removeView(it) }
        setChildViewVisibility(View.VISIBLE)
        // The result view holder stays invisible even though the other child views are made
        // visible again.
        viewHolderFactory.questionResultViewHolder?.view?.visibility = View.INVISIBLE
        toolbar.visibility = android.view.View.VISIBLE
        // Clearing both references marks the XML screen as active, matching the null documented
        // for survivalViewModel.
        composeView = null
        survivalViewModel = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
    }

    override fun onResume() {
        super.onResume()
        // The footer is hidden on every resume of the composed path; if no qk_footer is found,
        // nothing happens.
        if (shouldShowComposedChallengeScreen) {
            val footer = findViewById<View>(R.id.qk_footer)
            footer?.visibility = View.GONE
        }
    }

    fun setupContent() {
        if (shouldShowComposedChallengeScreen) {
            val adView = footerAdView
            if (adView != null) {
                // An Android view can have only one parent, so the ad view is detached before it
                // is passed into the composed screen.
                adView.parent?.let { (it as ViewGroup).removeView(adView) }
                footerView = adView
            }
            showQuizScreen()
        } else {
            showQuizXML()
        }
    }

    fun showResultScreen() {
        composeView?.let { view.removeView(it) }
        setChildViewVisibility(View.GONE)
        toolbar.visibility = View.GONE

        val provider = builder.buildResultWebViewProvider(this)
        // If the provider is not ChallengeResultWebContent, the web view is null and no listener
        // is registered.
        val content = provider as? ChallengeResultWebContent
        val webView = content?.createWebView(LinearLayout(this))
        val viewModel = ResultViewModel(
            userAnswers = challengeResolver.challenge.userAnswers,
            webView = webView,
            navigator = ResultNavigator(this),
            bannerAdView = footerView,
            bannerAdUseCase = bannerAdUseCase,
            isComposedChallengeScreen = shouldShowComposedChallengeScreen,
            challengeResolver = challengeResolver
        )

        // The result view model listens for events from the web content.
        content?.setListener(viewModel)

        composeView = ComposeView(this).apply {
            setContent {
                ResultScreen(viewModel = viewModel)
            }
        }

        // Records the results page view with the current challenge's result id.
        AppServices.get().trackPage(
            this,
            "challenge_results",
            challengeResolver.challengeService.challenge.challengeResultID
        )

        view.addView(composeView)

        // The post-result handler starts only after the result screen has been added; a null
        // handler is skipped.
        builder.buildPostAdResultHandler(this)?.start(this)
    }
}
