package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnection
import jp.co.renmeto.quiz_kit.model.resource.Res
import jp.co.renmeto.quiz_kit.style.NinjaStyle
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.trainingsekaishihs.SekaishiAppType
import browser.BrowserLauncher

/**
 * The application: sets up the style, screen metrics, sound, the content loaded from the raw CSV
 * data and the service registry before any screen starts.
 */
class QuizApplication : Application() {

    /**
     * Told when a challenge reaches its result, and when the legacy result dialog closes.
     */
    open class ChallengeResultHandler {
        open fun onChallengeResult(activity: ChallengeActivity, challenge: Challenge) {
            // The app does nothing more at a challenge's end.
        }

        open fun onChallengeResultInerstitialDestory(activity: ChallengeActivity, challenge: Challenge) {
            // The app does nothing more when the result dialog closes.
        }
    }

    /**
     * Opens the maker's list of other apps.
     */
    open class MoreAppsProvider {
        open fun openMoreApplications(activity: Activity) {
            BrowserLauncher.openUrl(activity, activity.getString(R.string.qk_more_apps_url), false, false)
        }
    }

    private val challengeResultHandler = ChallengeResultHandler()
    private val moreAppsProvider = MoreAppsProvider()

    /**
     * The app's own lifecycle: started while any of its screens is started, so StudyCastConnection
     * measures the whole time the app is in use, not one screen's.
     */
    private val appLifecycleOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private var startedActivities = 0

    /** Measures the app's study time for StudyCast over the app's lifecycle. */
    lateinit var studyCastConnection: StudyCastConnection
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this

        val style = NinjaStyle()
        Res.style = style
        QuizDisplayUtils.initialize(this)
        GR.i().setup(this, style.requiredSoundResIDs())
        AppServices.setup(this, SekaishiAppType(), Model.load(this))

        appLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        studyCastConnection = StudyCastConnection(this)
        appLifecycleOwner.registry.addObserver(studyCastConnection)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) appLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) appLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun get(): QuizApplication = this

    fun services(): QuizApplication = this

    fun challengeResultHandler(): ChallengeResultHandler = challengeResultHandler

    fun moreAppsProvider(): MoreAppsProvider = moreAppsProvider

    companion object {
        /**
         * Set at the start of onCreate; every accessor spelling hands out this one instance.
         */
        lateinit var instance: QuizApplication
            private set

        val shared: QuizApplication get() = instance

        @JvmStatic
        fun instance(): QuizApplication = instance
    }
}
