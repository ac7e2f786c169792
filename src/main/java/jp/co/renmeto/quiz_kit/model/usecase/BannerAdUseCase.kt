/*
 * Declares the banner-ad operations a screen uses. These are building top and bottom banner models
 * for a study object and screen, turning a model into a list banner view, and building a native ad
 * cell. It also covers loading, holding and detaching a single challenge-result banner.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

/**
 * UseCase for AdBanner
 */
interface BannerAdUseCase {
    val activity: FragmentActivity
    val challengeResultBanner: AdView?

    fun createAdBannerModels(study: IStudyObject, screen: ScreenType): List<AdBannerModel?>
    fun topAdBanner(study: IStudyObject, screen: ScreenType): AdBannerModel?
    fun bottomAdBanner(study: IStudyObject, screen: ScreenType): AdBannerModel?

    fun makeAdBannerViewFrom(banner: AdBannerModel?): AdaptiveListBannerView?

    fun createNativeAdView(): View?
    fun loadChallengeResultBanner(ifNeeded: Boolean = false)
    fun removeChallengeResultBannerFromParent()
    fun removeAdViewsFromParent(adViews: List<View>)
}
