package jp.co.renmeto.quiz_kit.model.usecase

import android.app.Activity
import jp.co.renmeto.app_kit.ad.AdService
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.AppServices

class InterstitialAdUseCaseImpl(
    private val activity: Activity,
    private val adSpot: AdSpot = AppServices.adManager().challengeInterstitialAdSpot
) : InterstitialAdUseCase {

    private var adService: AdService? = null

    /**
     * An ad is ready once loadAd has found the spot enabled and the challenge has a next one.
     */
    override var hasNextAd: Boolean = false
        private set

    /**
     * Loads at most one ad; later calls keep the one already loaded.
     */
    override fun loadAd(challengeResolver: ChallengeResolverUseCase) {
        hasNextAd = adSpot.adEnabled && challengeResolver.challenge.nextChallenge != null
        if (adSpot.adEnabled && adService == null) {
            adService = adSpot.createAdService(activity).also { it.load(activity) }
        }
    }

    override fun showNextAd(onShown: (Boolean) -> Unit) {
        onShown(show())
    }

    override fun showRetryAd(onShown: (Boolean) -> Unit) {
        onShown(show())
    }

    /**
     * The loaded ad is used once; the next loadAd loads a new one.
     */
    private fun show(): Boolean {
        val service = adService ?: return false
        adService = null
        hasNextAd = false
        service.show()
        return true
    }
}
