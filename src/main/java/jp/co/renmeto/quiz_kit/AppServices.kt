package jp.co.renmeto.quiz_kit

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.resource.Res
import jp.co.renmeto.quiz_kit.model.resource.style.StyleInterface
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.service.common.AppType

/**
 * The app's one registry of services: its AppType, content, style, fonts, settings, ads and
 * tracker. QuizApplication fills it in onCreate. The callers reach it through many accessor
 * spellings; each of them hands out this same registry (or the service it names).
 */
object AppServices {

    private lateinit var context: Context

    lateinit var appType: AppType
        private set

    private lateinit var model: Model

    /** The font of question and answer texts; null keeps each layout's font. */
    var challengeTextTypeFace: Typeface? = null
        private set

    /** The font of the app's other texts; null keeps each layout's font. */
    var appTypeFace: Typeface? = null
        private set

    /** Whether texts may carry HTML markup. */
    var appHTMLEnabled: Boolean = false
        private set

    private val adManager = AdManager()

    private val accessAnalysisTracker = AccessAnalysisTracker()

    /**
     * Called once by QuizApplication.onCreate, after Res.style is set.
     */
    fun setup(context: Context, appType: AppType, model: Model) {
        this.context = context.applicationContext
        this.appType = appType
        this.model = model
        val resources = context.resources
        appHTMLEnabled = resources.getBoolean(R.bool.qk_app_html_enabled)
        if (resources.getBoolean(R.bool.qk_challenge_text_type_face_is_serif)) {
            challengeTextTypeFace = Typeface.SERIF
        }
    }

    // Accessor spellings: each is this registry.
    val instance: AppServices get() = this
    @get:JvmName("analyticsTrackerRegistry")
    val AnalyticsTracker: AppServices get() = this
    val analyticsTracker: AppServices get() = this
    val configuration: AppServices get() = this
    @get:JvmName("appConfigRegistry")
    val appConfig: AppServices get() = this
    val shareProvider: AppServices get() = this

    fun config(): AppServices = this
    fun appConfig(): AppServices = this
    fun getAppConfig(): AppServices = this
    fun settings(): AppServices = this
    fun appSettings(): AppServices = this
    fun current(): AppServices = this
    fun getCurrent(): AppServices = this
    fun currentApp(): AppServices = this
    fun services(): AppServices = this
    fun analyticsTracker(): AppServices = this
    fun applicationInformation(): AppServices = this
    fun getApplicationInformation(): AppServices = this
    fun htmlSettings(): AppServices = this
    fun webViewAssets(): AppServices = this
    fun appStyle(): AppServices = this

    @JvmName("appTypeOfConfig")
    fun getAppType(): AppType = appType

    // Content.
    fun studyContents(): Model = model
    fun quizRepository(): Model = model
    fun defaultSubjectGroup(): SubjectGroup = model.subjectGroups.first()
    val hasStudySubject: Boolean get() = model.hasStudySubjectGroup

    // Style.
    fun style(): StyleInterface = Res.style!!
    fun resources(): StyleInterface = style()
    fun challengeResultImages(): StyleInterface = style()
    fun challengeResultInterstitialPromoter() = style().challengeResultInterstitialPromoter()

    fun isChallengeTextTypeFaceIsSerif(): Boolean = challengeTextTypeFace == Typeface.SERIF

    // Settings.
    val pref: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    // Ads and tracking.
    fun adManager(): AdManager = adManager
    val footerBannerAdSpot get() = adManager.footerBannerAdSpot
    val movieRewardAdSpot get() = adManager.movieRewardAdSpot

    fun accessAnalysisTracker(): AccessAnalysisTracker = accessAnalysisTracker
    fun tracker(): AccessAnalysisTracker = accessAnalysisTracker
    fun analytics(): AccessAnalysisTracker = accessAnalysisTracker
    fun get(): AccessAnalysisTracker = accessAnalysisTracker

    // HTML: the app's style sheet, linked into every page the web views show.
    fun headHtml(): String =
        "<link rel='stylesheet' type='text/css' href='file:///android_asset/qk_style.css' />"
    fun headerHtml(): String = headHtml()
    fun css(): String = headHtml()

    // Sharing and deep links.
    val bundleID: String get() = context.packageName

    class Store(val id: String)

    fun store(): Store = Store(context.getString(R.string.qk_deep_link_store_id))

    fun getShareTitle(context: Context): String = context.getString(R.string.qk_share_title)

    /**
     * The message followed by the app's store address.
     */
    fun getShareAppMessage(context: Context, message: String): String =
        "$message ${context.getString(R.string.qk_share_app_url)}"
}
