/*
 * Process-wide holder of the active drawable and color providers, which start as the default
 * implementations. Assigning a non-null style makes that one object serve both, since a style
 * implements both interfaces.
 */
package jp.co.renmeto.quiz_kit.model.resource

import jp.co.renmeto.quiz_kit.model.resource.protocol.ColorResourceInterface
import jp.co.renmeto.quiz_kit.model.resource.protocol.DefaultColorResource
import jp.co.renmeto.quiz_kit.model.resource.protocol.DefaultDrawableResource
import jp.co.renmeto.quiz_kit.model.resource.protocol.DrawableResourceInterface
import jp.co.renmeto.quiz_kit.model.resource.style.StyleInterface

object Res {
    private var drawable: DrawableResourceInterface = DefaultDrawableResource()
    private var color: ColorResourceInterface = DefaultColorResource()

    fun getDrawable(): DrawableResourceInterface {
        return Res.drawable
    }

    fun getColor(): ColorResourceInterface {
        return Res.color
    }

    /**
     * Assigning null stores null here but keeps whichever providers were last set, so getDrawable
     * and getColor keep returning them.
     */
    var style: StyleInterface? = null
        set(style) {
            field = style
            // A style supplies both drawables and colors itself
            if (style != null) {
                Res.drawable = style
                Res.color = style
            }
        }
}
