/*
 * Links the app to a StudyCast account and reports study time to it. A connect request opens an
 * external link carrying a one-time state, and receiveReturnLink stores the returned user key in
 * default shared preferences, which isConnected and the API calls read. As a lifecycle observer,
 * onStart records a start time, and onStop, when connected, sends the elapsed seconds through
 * addTime as queued WorkManager work. Disconnecting sends a synchronize request with the current
 * key and then clears it.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.Date
import java.util.UUID
import app.util.DebugLog
import browser.BrowserLauncher
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R

class StudyCastConnection(
    val applicationContext: Context
) : DefaultLifecycleObserver {

    // MARK:- Definitions

    companion object {
        /**
         * Seconds compared in onStop; a stop must come more than 10 seconds after the start for
         * time to be sent.
         */
        const val THRESHOLD_TIME_TO_STUDY = 10.0
    }

    val isProduction = true

    /**
     * Set in each onStart and read in onStop; it is null until the first onStart, in which case
     * onStop sends nothing.
     */
    var lastStatTime: Date? = null

    val sharedPreferencesOnOffKey: String =
        "study_cast_connection_feature#on_off"

    val sharedPreferencesUserKeyKey: String =
        "study_cast_connection_feature#userKey"

    val sharedPreferencesStateKey: String =
        "study_cast_connection_feature#state"

    val dynamicLinks: String = applicationContext.getString(
        R.string.qk_feature_study_cast_connection_production_dynamic_links
    )

    val apiKey: String = applicationContext.getString(
        R.string.qk_feature_study_cast_connection_production_api_key
    )

    val category:String = applicationContext.resources.getString(R.string.qk_feature_study_cast_connection_category)

    /**
     * Backed by shared preferences rather than a field, so the key survives restarts and each get
     * reads storage again. Setting it also writes the on/off flag, true for a key and false for
     * null.
     */
    var userKey: String?
        set(value) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                applicationContext
            ) ?: return
            val editor = sharedPreferences.edit()
            if (value != null) {
                editor.putString(sharedPreferencesUserKeyKey, value)
                editor.putBoolean(sharedPreferencesOnOffKey, true)
            } else {
                editor.remove(sharedPreferencesUserKeyKey)
                editor.putBoolean(sharedPreferencesOnOffKey, false)
            }
            editor.apply()
        }
        get() {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                applicationContext
            )
            return sharedPreferences.getString(sharedPreferencesUserKeyKey, null)
        }

    // MARK:- Methods

    fun isConnected(): Boolean {
        return userKey != null
    }

    fun updateConnectingToStudyCast(context: Context, enabled: Boolean) {
        if (enabled) {
            AppServices.accessAnalysisTracker()
                .trackEvent(context, "study_cast_connection", "synchronize/on")

            // Enabling only opens the link, with a new state; it leads back into the app with the
            // user key and that state, which receiveReturnLink checks.
            val state = UUID.randomUUID().toString()
            // Storing the state replaces any earlier one, so only the most recently opened link
            // can complete.
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putString(sharedPreferencesStateKey, state).apply()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dynamicLinks).buildUpon().appendQueryParameter("state", state).build())
            BrowserLauncher.launch(context, intent)
        } else {
            AppServices.accessAnalysisTracker()
                .trackEvent(context, "study_cast_connection", "synchronize/off")

            // The key is captured as it before being cleared below, so the request still gets it.
            // The key is cleared right away without waiting for the response, and the result is
            // only logged or tracked.
            userKey?.let {
                StudyCastConnectionAPIRequest(isProduction).requestSynchronize(
                    apiKey = apiKey,
                    userKey = it
                ) { result ->
                    when (result) {
                        is Result.Success -> {
                            DebugLog.log("StudyCastConnection Synchronize" + result.data)
                        }
                        is Result.Error -> {
                            AppServices.accessAnalysisTracker()
                                .log("StudyCastConnection#synchronize Error:" + result.exception.localizedMessage)
                            DebugLog.log("StudyCastConnection Synchronize" + result.exception.localizedMessage)
                        }
                    }
                }
            }
            userKey = null
        }
    }

    /**
     * Stores the user key the connect link returns with, only when the return carries the state of
     * the link opened last; that state is used once.
     */
    fun receiveReturnLink(link: Uri) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val state = sharedPreferences.getString(sharedPreferencesStateKey, null) ?: return
        // A link with a different state returns before the state is removed, so the pending
        // connect can still complete later.
        if (link.getQueryParameter("state") != state) return
        sharedPreferences.edit().remove(sharedPreferencesStateKey).apply()
        // A matching link without user_key has already used up the state here, so no key is stored
        // and the user must connect again.
        link.getQueryParameter("user_key")?.let { userKey = it }
    }

    // MARK:- LifecycleObserver

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog.log("StudyCastConnection lifecycle_onCreate")


    }

    override fun onResume(owner: LifecycleOwner) {
        DebugLog.log("StudyCastConnection lifecycle_onResume")

    }


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        DebugLog.log("StudyCastConnection lifecycle_onStart")

        // isConnected is false only when no key is stored, so this just writes the on/off flag as
        // false.
        if (!isConnected()) {
            userKey = null
        }
        // The timer restarts on every start, so each start-stop span is measured on its own.
        lastStatTime = Date()
    }

    override fun onPause(owner: LifecycleOwner) {
        DebugLog.log("StudyCastConnection lifecycle_onPause")

    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        DebugLog.log("StudyCastConnection lifecycle_Stop" + lastStatTime)

        lastStatTime?.let { statTime ->
            if (!isConnected()) {
                return
            }
            // Whole seconds by integer division: a stop 10.9 s after start gives 10, which is not
            // above 10.0 and is not sent, while 11.2 s gives 11 and is sent.
            val elapsedSeconds = (Date().time - statTime.time) / 1000
            DebugLog.log("StudyCastConnection lifecycle_" + elapsedSeconds)

            if (elapsedSeconds > THRESHOLD_TIME_TO_STUDY) {
                DebugLog.logFormatWithContext(
                    applicationContext,
                    "Debug:StudyCastConnection posting ${elapsedSeconds}"
                )
                addTime(elapsedSeconds.toInt(), true)
            }

            DebugLog.log(
                "StudyCastConnection_onStop")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog.log("StudyCastConnectione_onDestroy")

    }


    fun addTime(time:Int, canBackground:Boolean){
        // Nothing is sent without a stored key.
        val localUserKey = userKey ?: return
        if (canBackground) {
            try {
                var workManager = WorkManager.getInstance(applicationContext)
                // Values are fixed into the input Data at enqueue time, with the key read once
                // into localUserKey.
                val builder = OneTimeWorkRequest.Builder(StudyCastConnectionAddTimeWorker::class.java).apply {
                    setInputData(Data.Builder().apply {
                        putBoolean("isProduction", isProduction)
                        putString("userKey", localUserKey)
                        putString("apiKey", apiKey)
                        putString("category", category)
                        putInt("time", time)

                    }.build())
                }.build()
                workManager.enqueue(builder)
            } catch (e : Exception){
                DebugLog.logFormat("WorkManagerInit","Failed to init WorkManager",e)
            }

        } else {
            // Direct request with the same values; the response is only logged, so a failed send
            // loses this time.
            StudyCastConnectionAPIRequest(isProduction).requestTimeAdd(
                apiKey, localUserKey, category,time,
                ){ res ->
                    when (res) {
                        is Result.Success -> {
                            DebugLog.log("StudyCastConnection AddTime(nobackgound) " + res.data)

                        }
                        is Result.Error -> {
                            DebugLog.log("StudyCastConnection AddTime(nobackgound) " + res.exception.localizedMessage)
                        }
                    }

            }
        }
    }
}
