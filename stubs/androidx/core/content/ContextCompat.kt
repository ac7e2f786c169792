// Stands in for androidx.core.content.ContextCompat: hands on to the platform Context.
package androidx.core.content

import android.content.Context
import androidx.annotation.ColorRes

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColor(id)
}
