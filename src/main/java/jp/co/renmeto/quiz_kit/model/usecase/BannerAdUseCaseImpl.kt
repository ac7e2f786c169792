/*
 * Builds ad banner models for study lists and chooses which ad spot or house more-apps banner
 * fills each slot. It also manages native ad cells and the challenge-result banner.
 * createAdBannerModels calls topAdBanner and then bottomAdBanner. Each first checks the style
 * repository's permission for the study kind and the global ad switch, then picks the first
 * enabled spot. More-apps models log an impression when built and a click when tapped. A tap opens
 * the more-apps screen when online and otherwise shows an offline toast. challengeResultBanner is
 * the only mutable state: loadChallengeResultBanner sets it and
 * removeChallengeResultBannerFromParent detaches it.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import browser.BrowserLauncher
import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker

/**
 * UseCase for AdBanner
 */
class BannerAdUseCaseImpl(
    override val activity: FragmentActivity
    ,private val adManager: AdManager = AppServices.AnalyticsTracker.adManager()
    ,private val resource: ResourceGateway = ResourceGatewayImpl.shared
    ,private val features: FeatureToggles = DeepLinkConfig.featureToggles()
    ,private val tracker: AccessAnalysisTracker? = AppServices.AnalyticsTracker.accessAnalysisTracker()
    ,private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared
): BannerAdUseCase
{
    // Holds the view created by the last loadChallengeResultBanner call. It is null until then,
    // and it becomes null again if createAdView returns null.
    override var challengeResultBanner: AdView? = null
        private set

    // Always returns two entries, top first and bottom second, and either may be null when that
    // slot shows nothing.
    override fun createAdBannerModels(
        study: IStudyObject,
        screen: ScreenType
    ): List<AdBannerModel?> {

        val topBanner = topAdBanner(study, screen)
        val bottomBanner = bottomAdBanner(study, screen)
        return listOf(topBanner, bottomBanner)
    }

    // The order of checks decides the result: style permission for the study kind (passing true
    // here, false in bottomAdBanner), then the global ad switch, then spots by priority, and last
    // the house banner. Example: a Subject whose subject spot is disabled but whose list spot is
    // enabled gets a list-spot model. With every spot disabled and more apps enabled, it gets the
    // house banner only if moreAppsHasSubject is true.
    override fun topAdBanner(study: IStudyObject, screen: ScreenType): AdBannerModel? {
        val location = AdBannerModel.Location.TOP
        val smAdSpot = adManager.subjectMoreAppsBannerAdSpot
        val mAdSpot = adManager.moreAppsBannerAdSpot
        val lsAdSpot = adManager.listBannerAdSpot


        // もっとアプリを表示しない。
        if (study is SubjectGroup && !style.canAddMoreAppsOnStudyGroupFor( study, true)) {
            return null
        }
        // もっとアプリを表示しない。
        val isS = study is Subject
        if (study is Subject && !style.canAddMoreAppsOnStudySubjectFor(study, true)) {
            return null
        }
        // 広告を表示しない
        if (features.isAdDisabled()) {return null }

        // 科目
        if (isS && smAdSpot.adEnabled) {
            // The subject-specific more-apps spot is tried only for Subject studies, so a
            // SubjectGroup falls through to the generic spots.
            return simpleAd(smAdSpot, screen, location)
        }
        else if (mAdSpot.adEnabled) {
            return simpleAd(mAdSpot, screen, location)

        }
        else if (lsAdSpot.adEnabled) {
            // When only the list spot is enabled, both this slot and the bottom slot get a
            // list-spot model, so the list shows that spot twice.
            return simpleAd(lsAdSpot, screen, location)
        }
        // Developer's 広告
        else if (features.isMoreAppsEnabled() && isS && features.moreAppsHasSubject) {
            // A Subject gets the house banner only when the toggles say more-apps content has a
            // subject entry.
            return moreAppsAd(study, screen, location)
        }
        // Developer's 広告
        else if (features.isMoreAppsEnabled() && !isS) {
            // Any study that is not a Subject, including a SubjectGroup, gets the house banner
            // whenever more apps are enabled.
            return moreAppsAd(study, screen, location)
        }
// 無広告
        return null
    }

    // Uses only the list-banner spot and never the house banner. It runs the same permission and
    // ad-switch checks as the top slot but passes false to the style checks.
    override fun bottomAdBanner(
        study: IStudyObject,
        screen: ScreenType
    ): AdBannerModel? {
        val location = AdBannerModel.Location.BOTTOM

        val lsAdSpot = adManager.listBannerAdSpot
        // もっとアプリを表示しない。
        if (study is SubjectGroup && !style.canAddMoreAppsOnStudyGroupFor(study, false)) {
           return null
        }
        // もっとアプリを表示しない。
        if (study is Subject && !style.canAddMoreAppsOnStudySubjectFor(study, false)) {
            return null
        }
        // 広告を表示しない
        if (features.isAdDisabled()) {
            return null
        }
        if (lsAdSpot.adEnabled) {
            return simpleAd(lsAdSpot, screen, location)
        }


// 無広告
        return null
    }

    // Every call uses the same title, background, arrow and margins, so only the spot, screen and
    // location vary between models.
    private fun simpleAd(
        banner: AdSpot, screen: ScreenType, location: AdBannerModel.Location
    ): AdBannerModel {
        return AdBannerModel(
            title = resource.getString(R.string.qk_challenge_list_ad_cell_text_string),

            background = R.drawable.qk_challenge_list_ad_cell_background,

            arrow = R.drawable.ic_baseline_play_arrow_24,
            marginLeftRightResId = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
            marginTopResId = R.dimen.qk_challenge_list_quiz_cell_layout_margin_zero,
            spot = banner,

            action = {
            },

            location = location,
            screen = screen,
        )
    }

    // Builds a first model with an empty action just to read its locationPath. It then returns a
    // copy whose action opens more apps and logs a click.
    private fun moreAppsAd(
        study: IStudyObject,
        screen: ScreenType,
        location: AdBannerModel.Location,
    ): AdBannerModel {

        val b = AdBannerModel(
            title = resource.getString(R.string.qk_more_apps_cell_text),

            textColor = R.color.qk_challenge_list_special_cell_text_color,
            textSize = R.dimen.qk_challenge_list_title_text_size,

            icon = R.drawable.qk_challenge_list_developer_more_apps,

            background = R.drawable.qk_challenge_list_more_apps_developer_cell_background,

            arrow = R.drawable.ic_baseline_play_arrow_24,

            action = {},
            location = location,
            screen = screen,

        )

        // The impression is logged each time the model is built, not when it is shown, so
        // rebuilding banners logs it again. A null tracker skips logging.
        tracker?.trackEvent(activity, "house_ad",
            "${b.locationPath}/more_apps/imp"
        )
        // copy keeps every other field, so the click event uses the same locationPath as the
        // impression.
        return b.copy(action = {

            openMoreApps(study.logName,  study.id)
            tracker?.trackEvent(activity, "house_ad",
                "${b.locationPath}/more_apps/click"
            )
            
        })
    }

    private fun openHouseAd(ad: AppHouseAd) {
        val connection = BrowserLauncher.isOnline(activity)
        // 接続できる
        connection.let {
            if (it) {
                ad.promote(activity)
                return
            }
        }
        // internet 接続をうながす
        Toast.makeText(activity,
            resource.getString( R.string.qk_more_apps_cell_text_offline_prompt_message),
            Toast.LENGTH_LONG
        ).show()
    }

    // Opens the more-apps screen and logs an event when online, or shows a long toast asking the
    // user to connect when offline.
    private fun openMoreApps(screenName: String, screenId: String) {
        val connection = BrowserLauncher.isOnline(activity)
        // 接続できる
        connection.let {
            if (it) {
                QuizApplication.instance().moreAppsProvider().openMoreApplications(activity)

                // Logs through AppServices's tracker rather than the injected one. The path has
                // the form at/<logName>/<id>, for example at/math/12.
                AppServices.AnalyticsTracker.accessAnalysisTracker().trackEvent(
                    activity,
                    "more_apps",
                    "at/${screenName}/${screenId}"
                )
                // This return keeps the offline toast from showing after a successful open.
                return
            }
        }
        // internet 接続をうながす
        Toast.makeText(activity,
            resource.getString( R.string.qk_more_apps_cell_text_offline_prompt_message),
            Toast.LENGTH_LONG
        ).show()
    }



    /*
    Banner Ad
     */


    override fun makeAdBannerViewFrom(banner: AdBannerModel?): AdaptiveListBannerView? {
        // A null model gives a null view, so a slot with no banner adds nothing.
        return banner?.let {AdaptiveListBannerView.from(activity, it)}
    }

    // Returns null when the menu native spot is disabled. Otherwise it inflates the style's
    // native-ad cell layout at full width and places the loaded native view inside the cell,
    // filling it.
    override fun createNativeAdView(): View? {
        val adspot = adManager.menuCellNative
        if (!adspot.adEnabled) { return null }

        val view = LayoutInflater.from(activity)
            .inflate(style.subjectNativeAd, null)
        // The height is the study-object cell dimension, converted to pixels.
        val height = activity.resources.getDimensionPixelSize(R.dimen.qk_style_basic_study_object_cell_all_layout_height)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height
        )
        // requireViewById throws if the inflated layout lacks qk_study_object_cell, so any layout
        // set as subjectNativeAd must contain that id.
        val cell = view.requireViewById<RelativeLayout>(R.id.qk_study_object_cell)
        val nView = adspot.createNativeAdView(activity, style.nativeAd)

        nView.load(activity)
        // A View can have only one parent, so addView would throw if the native view were still
        // attached elsewhere. Detaching it first prevents that.
        if (nView.parent != null) {
            (nView.parent as ViewGroup).removeView(nView)
        }
        cell.addView(
            nView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )

        return view
    }

    // Does nothing when the spot is disabled, and keeps an existing banner when ifNeeded is true.
    // With ifNeeded false, a new banner is always created and loaded, and it replaces the held
    // reference.
    override fun loadChallengeResultBanner(ifNeeded: Boolean) {
        val adBanner = adManager.challengeResultBannerAdSpot

        if (!adBanner.adEnabled) {return}
        if (ifNeeded && challengeResultBanner != null) {return}


        // also starts the load before the view is stored.
        challengeResultBanner =
            adBanner.createAdView(activity).also {
                it?.load(activity)
            }
    }

    // Detaches the held banner from its parent, and the reference stays held for later use.
    override fun removeChallengeResultBannerFromParent() {
        challengeResultBanner?.let { removeViewFromParent(it)}
    }

    override fun removeAdViewsFromParent(adViews: List<View>) {
        adViews.forEach { removeViewFromParent(it) }
    }

    // Does nothing for a null view, a view with no parent, or a view whose parent is not a
    // ViewGroup.
    private fun removeViewFromParent(view: View?) {
        view?.let { _ ->
            val parent = view.parent
            (parent as? ViewGroup)?.let {
                it.removeView(view)
            }
        }
    }
}
