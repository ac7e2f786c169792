/*
 * Builds the settings screen in code: a general category with two switches, then whatever debug
 * and reset categories the current AppType adds to the same root. Neither switch persists its
 * value. Their checked state is read from UserDataRepository and StudyCastConnection each time the
 * screen is built, and their listeners write changes back there.
 */
package jp.co.renmeto.quiz_kit.view.setting

import android.os.Bundle
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnection
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl

/**
 * The settings: sound on/off and the StudyCast connection, then the app's debug and reset categories (AppType).
 */
class SettingsFragment(
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
) : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        val root = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = root

        val general = PreferenceCategory(context)
        general.title = getString(R.string.qk_settings)
        root.addPreference(general)
        val sound = SwitchPreference(context)
        sound.key = KEY_SOUND
        sound.title = getString(R.string.qk_settings_sound)
        // The switch writes nothing to shared preferences itself; userData holds the value.
        sound.isPersistent = false
        sound.isChecked = userData.isSoundOn
        // Returning true accepts the change, so the switch flips to the new value.
        sound.setOnPreferenceChangeListener { _, newValue ->
            userData.isSoundOn = newValue as Boolean
            true
        }
        general.addPreference(sound)

        val studyCastConnection = StudyCastConnection(context.applicationContext)
        val studyCast = SwitchPreference(context)
        studyCast.key = KEY_STUDY_CAST
        studyCast.title = getString(R.string.qk_feature_study_cast_connection_title)
        studyCast.isPersistent = false
        studyCast.isChecked = studyCastConnection.isConnected()
        // The return value decides whether the switch moves. It moves only when the connection
        // state after updateConnectingToStudyCast already equals the requested value; otherwise it
        // stays where it was.
        studyCast.setOnPreferenceChangeListener { _, newValue ->
            studyCastConnection.updateConnectingToStudyCast(context, newValue as Boolean)
            // Shows on only once the connect link's return has stored a key (SettingsActivity).
            studyCastConnection.isConnected() == newValue
        }
        general.addPreference(studyCast)

        // The returned categories are not used here. In SekaishiAppType, each method adds its
        // category to root itself before returning it.
        val appType = AppServices.appType
        appType.createDebugSettings(this, root)
        appType.createResetSettings(this, root)
    }

    /**
     * Keys that identify the two switches; since neither is persistent, nothing is stored under
     * them.
     */
    companion object {
        const val KEY_SOUND = "qk_settings_sound"
        const val KEY_STUDY_CAST = "qk_settings_study_cast"
    }
}
