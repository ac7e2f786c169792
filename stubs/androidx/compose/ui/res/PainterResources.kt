// Stands in for Android-only Compose: painterResource(Int) from an Android drawable (vector XML or image file).
package androidx.compose.ui.res

import android.content.Context
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.jetbrains.skia.Image
import org.xmlpull.v1.XmlPullParser

/**
 * Stand-in for Android's painterResource(Int): <vector> XML → ImageVector; an image file (PNG, JPEG, WebP) →
 * its pixels, decoded by Skia from the resource's bytes. Like Android's, it takes no other drawable XML.
 */
@Composable
fun painterResource(@DrawableRes id: Int): Painter {
    val context = LocalContext.current
    val vector = remember(id) {
        val xml = TypedValue().also { context.resources.getValue(id, it, true) }.string?.endsWith(".xml") == true
        if (xml) context.resources.getXml(id).use { it.toImageVector(context) }
            ?: throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported: ${context.resources.getResourceName(id)}")
        else null
    }
    return if (vector != null) rememberVectorPainter(vector) else remember(id) {
        // Decodes the file at its own pixel size, while Android's decodeResource scales it from
        // its density folder to the screen's density.
        BitmapPainter(Image.makeFromEncoded(context.resources.openRawResource(id).use { it.readBytes() }).toComposeImageBitmap())
    }
}

private fun XmlResourceParser.toImageVector(context: Context): ImageVector? {
    val density = context.resources.displayMetrics.density
    fun <T> attr(attr: Int, get: TypedArray.() -> T): T =
        context.obtainStyledAttributes(this, intArrayOf(attr)).run { try { get() } finally { recycle() } }
    fun color(attr: Int) = attr(attr) { if (hasValue(0)) SolidColor(Color(getColor(0, 0))) else null }
    var builder: ImageVector.Builder? = null
    while (next() != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.END_TAG && name == "group") builder?.clearGroup()
        if (eventType != XmlPullParser.START_TAG) continue
        // Unlike Android's vector loader, this one reads only solid colors and ignores clip-path,
        // fill type, stroke caps, joins and miter limit, trim-path and the vector's alpha.
        when (name) {
            "vector" -> builder = ImageVector.Builder(
                defaultWidth = (attr(android.R.attr.width) { getDimension(0, 0f) } / density).dp,
                defaultHeight = (attr(android.R.attr.height) { getDimension(0, 0f) } / density).dp,
                viewportWidth = attr(android.R.attr.viewportWidth) { getFloat(0, 0f) },
                viewportHeight = attr(android.R.attr.viewportHeight) { getFloat(0, 0f) },
                tintColor = attr(android.R.attr.tint) { if (hasValue(0)) Color(getColor(0, 0)) else Color.Unspecified },
                autoMirror = attr(android.R.attr.autoMirrored) { getBoolean(0, false) },
            )
            "group" -> builder?.addGroup(
                rotate = attr(android.R.attr.rotation) { getFloat(0, 0f) },
                pivotX = attr(android.R.attr.pivotX) { getFloat(0, 0f) }, pivotY = attr(android.R.attr.pivotY) { getFloat(0, 0f) },
                scaleX = attr(android.R.attr.scaleX) { getFloat(0, 1f) }, scaleY = attr(android.R.attr.scaleY) { getFloat(0, 1f) },
                translationX = attr(android.R.attr.translateX) { getFloat(0, 0f) }, translationY = attr(android.R.attr.translateY) { getFloat(0, 0f) },
            )
            "path" -> builder?.addPath(
                pathData = addPathNodes(attr(android.R.attr.pathData) { getString(0) }),
                fill = color(android.R.attr.fillColor), fillAlpha = attr(android.R.attr.fillAlpha) { getFloat(0, 1f) },
                stroke = color(android.R.attr.strokeColor), strokeAlpha = attr(android.R.attr.strokeAlpha) { getFloat(0, 1f) },
                strokeLineWidth = attr(android.R.attr.strokeWidth) { getFloat(0, 0f) },
            )
            else -> if (builder == null) return null // not a <vector> (selector, shape, ...)
        }
    }
    return builder?.build()
}
