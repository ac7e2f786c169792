// Stands in for androidx.appcompat.widget.AppCompatImageButton: the platform android.widget.ImageButton.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

/**
 * Lacks AppCompat's background and image tinting.
 */
open class AppCompatImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.imageButtonStyle
) : ImageButton(context, attrs, defStyleAttr)
