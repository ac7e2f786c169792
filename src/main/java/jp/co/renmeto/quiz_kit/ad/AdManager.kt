package jp.co.renmeto.quiz_kit.ad

import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl

/**
 * The app's ad spots, one for each place that shows an ad. Each spot is read afresh, so an ad-free
 * purchase turns every spot off from then on.
 */
class AdManager(
    private val adNetwork: AdNetwork = AdNetwork.AdMob,
) {
    // Read on first use, after the application has set up the repositories.
    private val userData: UserDataRepository by lazy { UserDataRepositoryImpl.shared }

    val subjectMoreAppsBannerAdSpot: AdSpot get() = spot("subject_more_apps_banner")
    val moreAppsBannerAdSpot: AdSpot get() = spot("more_apps_banner")
    val listBannerAdSpot: AdSpot get() = spot("list_banner")
    val menuCellNative: AdSpot get() = spot("menu_cell_native")
    val challengeResultBannerAdSpot: AdSpot get() = spot("challenge_result_banner")
    val footerBannerAdSpot: AdSpot get() = spot("footer_banner")
    val challengeInterstitialAdSpot: AdSpot get() = spot("challenge_interstitial")
    val movieRewardAdSpot: AdSpot get() = spot("movie_reward")

    private fun spot(name: String) = AdSpot(name, adNetwork, !userData.isEnableAdFree)
}
