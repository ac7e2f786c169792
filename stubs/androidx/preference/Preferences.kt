// Stands in for androidx.preference's preference types: they are the platform android.preference ones.
@file:Suppress("DEPRECATION")

package androidx.preference

typealias Preference = android.preference.Preference
typealias PreferenceGroup = android.preference.PreferenceGroup
typealias PreferenceCategory = android.preference.PreferenceCategory
typealias PreferenceScreen = android.preference.PreferenceScreen
typealias SwitchPreference = android.preference.SwitchPreference
typealias SwitchPreferenceCompat = android.preference.SwitchPreference
