package jp.co.renmeto.quiz_kit.view.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnection
import jp.co.renmeto.quiz_kit.view.setting.SettingsFragment

/**
 * The settings screen, showing SettingsFragment; it also receives the StudyCast connect link's return.
 */
class SettingsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The StudyCast connect link returns here with the user key (the manifest's intent filter).
        intent.data?.let { StudyCastConnection(applicationContext).receiveReturnLink(it) }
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
