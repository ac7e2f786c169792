// Stands in for androidx.appcompat.app.AppCompatActivity: its support action bar is the platform android.app.ActionBar.
package androidx.appcompat.app

import android.app.ActionBar
import androidx.fragment.app.FragmentActivity

open class AppCompatActivity : FragmentActivity() {
    val supportActionBar: ActionBar?
        get() = actionBar
}
