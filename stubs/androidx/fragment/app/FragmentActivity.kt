// Stands in for androidx.fragment.app.FragmentActivity: its fragment manager is the platform's android.app.FragmentManager.
package androidx.fragment.app

import android.app.FragmentManager
import androidx.activity.ComponentActivity

open class FragmentActivity : ComponentActivity() {
    @Suppress("DEPRECATION")
    val supportFragmentManager: FragmentManager
        get() = fragmentManager
}
