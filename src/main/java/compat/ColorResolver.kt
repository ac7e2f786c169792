package compat

import android.content.Context

/**
 * The colour value of a colour resource, through the context's theme.
 */
object ColorResolver {
    fun getColor(context: Context, colorResID: Int): Int = context.getColor(colorResID)

    fun resolveColor(context: Context, colorResID: Int): Int = getColor(context, colorResID)
}
