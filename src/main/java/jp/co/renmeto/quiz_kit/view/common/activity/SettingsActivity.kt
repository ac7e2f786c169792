package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnection
import jp.co.renmeto.quiz_kit.view.setting.SettingsFragment

/**
 * The settings screen, showing SettingsFragment; it also receives the StudyCast connect link's return.
 */
class SettingsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The StudyCast connect link returns here with the user key (the manifest's intent filter). The
        // key is taken only with the state of the link this app opened last, and that state only once.
        intent.data?.let { link ->
            val connection = StudyCastConnection(applicationContext)
            val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val state = preferences.getString(connection.sharedPreferencesStateKey, null)
            if (state != null && link.getQueryParameter("state") == state) {
                preferences.edit().remove(connection.sharedPreferencesStateKey).apply()
                link.getQueryParameter("user_key")?.let { connection.userKey = it }
            }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }
}
