// Stands in for the maker's app_kit ad library: the screen a full-screen ad takes; the stand-in's ad is empty and closes at once.
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.os.Bundle

class AdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
