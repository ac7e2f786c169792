package jp.co.renmeto.quiz_kit.model.usecase

/**
 * The interstitial ad shown between challenges, when the player goes on to the next challenge or
 * retries. Each callback gets true when an ad was shown, so the next question waits for the ad
 * to close.
 */
interface InterstitialAdUseCase {
    val hasNextAd: Boolean

    fun loadAd(challengeResolver: ChallengeResolverUseCase)
    fun showNextAd(onShown: (Boolean) -> Unit)
    fun showRetryAd(onShown: (Boolean) -> Unit)
}
