// Stands in for androidx.appcompat.widget.AppCompatButton: the platform android.widget.Button.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/**
 * Lacks AppCompat's background tinting and text autosizing.
 */
open class AppCompatButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : Button(context, attrs, defStyleAttr)
