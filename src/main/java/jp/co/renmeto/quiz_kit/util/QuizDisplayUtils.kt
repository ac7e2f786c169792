/*
 * Caches screen metrics and provides helpers for drawing and showing quiz text. initialize must
 * run before the metrics are used. It reads the display metrics and derives density, scales
 * against a 320 x 640 dp base, the small-screen flag and the cached dp and padding pixel values,
 * and the conversion functions then read this shared object state. Other helpers look up resources
 * by name through getIdentifier, draw centred text and bitmaps on a Canvas, and choose between a
 * TextView and a WebView depending on which HTML tags a string contains.
 */
package jp.co.renmeto.quiz_kit.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import browser.BrowserLauncher
import app.util.AppHelper
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLUtils
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@SuppressWarnings("unused")
object QuizDisplayUtils {

    /**
     * Returns the object itself, giving callers an instance-style accessor to the singleton.
     */
    val instance: QuizDisplayUtils get() = this

    // 基準となる 1dp 値
    private var dp1: Int = 0
    // 基準となる 2dp 値
    var dp2: Int = 0
        private set
    // 基準となる 3dp 値
    var dp3: Int = 0
        private set
    // 基準となる 4dp 値
    private var dp4: Int = 0
    // 基準となる 6dp 値
    private var dp6: Int = 0
    // 基準となる 8dp 値
    private var dp8: Int = 0
    // 基準となる 10dp 値
    var dp10: Int = 0
        private set
    // 基準となる 12dp 値
    private var dp12: Int = 0
    // 基準となる 20dp 値
    private var dp20: Int = 0

    // 基準となる余白値
    private var paddingSmallest = 0
    private var paddingSmall = 0
    private var paddingMedium = 0
    private var paddingLarge = 0

    // 基準となる余白値
    private var materialMargin = 0
    /**
     * lateinit, so reading it, including through getScreenType, before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var SCREEN_TYPE: ScreenType
    // 小さい画面の端末かどうかの判断
    var isSmallScreen: Boolean = false
        private set
    var minScreenPixels: Int = 0
        private set
    var maxScreenPixels: Int = 0
        private set
    private var screenWidthDp: Int = 0
    private var screenHeightDp: Int = 0
    var density: Float = 1.0f
        private set
    private var isTvDensity: Boolean = false
    var widthFactor: Float = 1.0f
        private set
    var heightFactor: Float = 1.0f
        private set
    var widthScale: Float = 1.0f
        private set
    var heightScale: Float = 1.0f
        private set

    fun getScreenType(): ScreenType = SCREEN_TYPE

    fun initialize(context: Context) {
        // Parsed from a string resource, so the value depends on which resource variant the system
        // selects for the device configuration.
        SCREEN_TYPE = ScreenType.parse(
            context.getString(R.string.qk_values_distribution_check_string_with_h700dp)
        )
        val displayMetrics = context.resources.displayMetrics
        density = displayMetrics.density
        // True only when density times 100 truncates to 133; for example, 1.33125 gives 133.125,
        // which truncates to 133.
        isTvDensity = (density * 100).toInt() == 133
        // Taking min and max makes the values independent of orientation: the shorter side is
        // always treated as the width and the longer side as the height.
        minScreenPixels = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        maxScreenPixels = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        screenWidthDp = (minScreenPixels / density).toInt()
        screenHeightDp = (maxScreenPixels / density).toInt()
        // Example: 1080 x 1920 px at density 3.0 gives 360 x 640 dp, so widthScale is 1.125,
        // heightScale is 1.0, widthFactor is 3.375 and heightFactor is 3.0.
        widthScale = (minScreenPixels / density) / 320
        heightScale = (maxScreenPixels / density) / 640
        widthFactor = widthScale * density
        heightFactor = heightScale * density
        // Small when the shorter side is at most 320 dp or when BrowserLauncher reports a small
        // device.
        isSmallScreen = screenWidthDp <= 320 ||
                BrowserLauncher.isSmallDevice(context)
        // These must follow the density assignment because dpToPxDensity reads density; before
        // initialize it still uses 1.0 and every cached value stays 0.
        dp1 = dpToPxDensity(1)
        dp2 = dpToPxDensity(2)
        dp3 = dpToPxDensity(3)
        dp4 = dpToPxDensity(4)
        dp6 = dpToPxDensity(6)
        dp8 = dpToPxDensity(8)
        dp10 = dpToPxDensity(10)
        dp12 = dpToPxDensity(12)
        dp20 = dpToPxDensity(20)
        paddingSmallest = context.resources.getDimensionPixelSize(R.dimen.qk_padding_ss)
        paddingSmall = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
        paddingMedium = context.resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        paddingLarge = context.resources.getDimensionPixelSize(R.dimen.qk_padding_l)
        materialMargin = context.resources.getDimensionPixelSize(R.dimen.qk_material_margin)
    }

    /** dp 単位の基準となる矩形 (360 x 540)。 */
    val baseRect: Rect
        get() {
            // Builds a new Rect on every access, so a caller that mutates it cannot affect other
            // callers.
            return createRect(
                l = 0,
                t = 0,
                w = 360,
                h = 540
            )
        }

    /** 論理ピクセルからの変換係数をかけて余白 (dp) を物理ピクセルの値に変換。 */
    fun dpToPxDensity(originalPx: Int): Int {
        // Truncates toward zero: 3 at density 1.5 gives 4.5, which becomes 4.
        return (originalPx * density).toInt()
    }

    /** 基準幅に対する画面幅の比率をかけて値を変換。 */
    fun dpToPx(originalPx: Int): Int {
        // Scales by the width ratio to 320 dp, not by density: 100 at widthScale 1.125 gives 112.
        return (originalPx * widthScale).toInt()
    }

    /** 論理ピクセルからの変換係数をかけて余白 (float/dp) を物理ピクセルの値に変換。 */
    fun dpFloatToPx(originalPx: Float): Float {
        return originalPx * density
    }

    /**
     * Truncates: 5 px at density 3.0 gives 1.
     */
    fun pxToDp(px: Int): Int = (px / density).toInt()

    /**
     * Passes a default of 0, so an unresolved name throws Resources.NotFoundException.
     */
    fun getStringResourceId(context: Context, fieldName: String): Int {
        return findResourceId(context, "string", fieldName, 0)
    }

    /**
     * 小さい画面の端末では 4/5 に縮小した値を返す。
     */
    fun scaleForScreen(size: Int): Int {
        // Uses integer arithmetic, multiplying before dividing: 25 gives 20, and 7 gives 28 / 5 =
        // 5.
        return if (isSmallScreen) { size * 4 / 5 } else { size }
    }

    fun applyAppTypeface(textView: TextView) {
        // With no app typeface configured, the TextView is left untouched; otherwise the view's
        // current typeface style is carried over when it already has a typeface.
        val appFont = AppServices.config().appTypeFace
        appFont?.let {
            if (textView.typeface != null) {
                textView.setTypeface(
                    it, textView.typeface.style
                )
            } else {
                textView.setTypeface(it)
            }
        }
    }

    /** 画面サイズの dp を物理ピクセルの値に変換する。
     * @return 渡した値を物理ピクセルに変換した値。小数点以下切り捨て
     */
    fun dpToPxWidth(dpValue: Int): Int {
        return (dpValue * widthFactor).toInt()
    }

    /** 画面サイズの dp を物理ピクセルの値に変換する。
     * @return 渡した値を物理ピクセルに変換した値。小数点以下切り捨て
     */
    fun dpToPxHeight(dpValue: Int): Int {
        return (dpValue * heightFactor).toInt()
    }

    /** 画面サイズの dp を物理ピクセルの値に変換する。
     * @return 渡した値を物理ピクセルに変換した値。小数点以下切り上げ
     */
    fun dpToPxCeil(dpValue: Int): Int {
        return ceil(dpValue * density).toInt()
    }

    /**
     * テキストを Rect の中央に描画する。
     *
     * テキスト幅が Rect 幅を超え、maxLines が 2 以上の場合は最初のスペースで 2 行に分けて描画する。
     * @param canvas 描画先の Canvas
     * @param text 表示するテキスト
     * @param rect 描画範囲
     * @param paint 描画に使う Paint
     * @param maxLines 行数
     */
    fun drawWrappedText(canvas: Canvas, text: String, rect: Rect, paint: Paint, maxLines: Int) {
        // Blank text draws nothing.
        if (text.isBlank()) return

        val fontMetrics = paint.fontMetrics
        val textWidth = paint.measureText(text)

        // Splits only when the text is wider than the rect and more than one line is allowed. The
        // limit of 2 splits at the first space and keeps any later spaces in the second half. Each
        // half goes through drawText with maxLines 1 into the top or bottom half of the rect, so
        // neither half is split again. Text without a space falls through and is drawn on one
        // line.
        if (textWidth > rect.width() && maxLines > 1) {
            // 2 行表示に対応。1 行目と 2 行目の切れ目はスペースに限定する
            val texts = text.split(" ".toRegex(), 2).toTypedArray()
            if (texts.count() == 2) {
                drawText(canvas, texts[0], Rect(rect.left, rect.top, rect.right, rect.top + rect.height() / 2), paint)
                drawText(canvas, texts[1], Rect(rect.left, rect.top + rect.height() / 2, rect.right, rect.bottom), paint)
                return
            }
        }
        // Ascent and top are negative, so the sum is usually negative and the baseline moves below
        // the centre. Example: ascent -28, top -32, descent 7 and bottom 9 sum to -44; times 0.95
        // and divided by 4 that gives -10.45, so the baseline lands at centerY + 10.45.
        val ypos =
            rect.centerY() - (fontMetrics.ascent + fontMetrics.top + fontMetrics.descent + fontMetrics.bottom) * 0.95F / 4
        // Centred horizontally; text wider than the rect starts left of rect.left and is not
        // clipped here.
        canvas.drawText(text, (rect.centerX() - textWidth / 2).toFloat() , ypos, paint)
    }

    /**
     * テキストを表示する（1行表示）。
     * 1行表示でお使いください（見切れます）。折り返しが必要な場合は drawWrappedText() をお使いください。
     */
    fun drawText(canvas: Canvas, text: String, rect: Rect, paint: Paint) {
        drawWrappedText(canvas, text, rect, paint, 1)
    }

    /**
     * Canvas へ Bitmap を縦横比を保って描画。
     */
    fun drawBitmapCentered(canvas: Canvas, image: Bitmap, to: Rect) {
        val paint = Paint().apply {
            isAntiAlias = true
        }
        val scaleWidth: Double = to.width().toDouble() / image.width
        val scaleHeight: Double = to.height().toDouble() / image.height
        val src = Rect(0, 0, image.width, image.height)
        // The smaller ratio makes the whole image fit. Example: a 200 x 100 image in a 100 x 100
        // rect gives ratios 0.5 and 1.0, so it is drawn at 100 x 50 and offset 25 px from the top.
        val scale = if (scaleWidth < scaleHeight) scaleWidth else scaleHeight
        val drawWidth = (image.width * scale).toInt()
        val drawHeight = (image.height * scale).toInt()
        val left = to.left + (to.width() - drawWidth) / 2
        val top = to.top + (to.height() - drawHeight) / 2
        val dest = Rect(left, top, left + drawWidth, top + drawHeight)
        canvas.drawBitmap(image, src, dest, paint)
    }
    // region Drawable リソース関連
    /**
     * Drawable ID で Bitmap を生成。
     */
    fun decodeResourceBitmap(context: Context, drawableID: Int): Bitmap? {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(context.resources, drawableID)
    }

    /**
     * Drawable 名で Bitmap を生成。名前が空の場合は null。
     */
    fun decodeNamedBitmap(context: Context, name: String): Bitmap? {
        if (name.isBlank()) return null
        // A non-blank name that does not resolve throws NotFoundException from
        // getDrawableResourceId rather than returning null.
        return BitmapFactory.decodeResource(context.resources, getDrawableResourceId(context, name))
    }

    /**
     * Drawable リソース ID を取得。
     */
    fun getDrawableResourceId(context: Context, fieldName: String): Int {
        return findResourceId(context, "drawable", fieldName, 0)
    }

    /**
     * カラーリソース ID を取得
     */
    fun getColorResourceId(context: Context, fieldName: String): Int {
        return findResourceId(context, "color", fieldName, 0)
    }

    /**
     * Drawable 画像のリソースID を取得。
     * @return id
     */
    fun getDrawableResourceIdOrDefault(context: Context, fieldName: String, defaultID: Int): Int {
        // Returns defaultID when the name does not resolve, but a defaultID of 0 still throws, as
        // getDrawableResourceId does.
        return findResourceId(context, "drawable", fieldName, defaultID)
    }

    /**
     * Drawable 画像のリソースID を取得。
     * @return id
     */
    fun findDrawableResourceId(context: Context, fieldName: String): Int {
        // Unlike getDrawableResourceId, this returns 0 instead of throwing when no drawable is
        // found.
        return context.resources.getIdentifier(AppHelper.stripExtension(fieldName), "drawable", context.packageName)
    }

    /**
     * Raw 画像のリソースID を取得。
     * @return id
     */
    fun getRawResourceId(context: Context, fieldName: String): Int {
        return findResourceId(context, "raw", fieldName, 0)
    }

    /**
     * Resolves the name the same way as findResourceId but reports a missing resource as false
     * instead of throwing.
     */
    fun hasRawResource(context: Context, fieldName: String): Boolean {
        val id = context.resources.getIdentifier(
            AppHelper.stripExtension(fieldName), "raw", context.packageName
        )
        return id != 0
    }

    /**
     * リソース ID の取得処理をまとめた内部関数。
     * @param resourceType R の型名
     *        (string, color, drawable, raw など)
     * @param defaultID フィールドがない場合のデフォルトのリソースID
     * @throws NotFoundException リソースが見つからず、defaultID が 0 の場合
     */
    private fun findResourceId(applicationContext: Context, resourceType: String, fieldName: String, defaultID: Int): Int {
        // getIdentifier returns 0 for a name it cannot resolve; the name first goes through
        // AppHelper.stripExtension.
        val resourceID = applicationContext.resources.getIdentifier(
            AppHelper.stripExtension(fieldName), resourceType, applicationContext.packageName
        )
        if (resourceID != 0) {
            return resourceID
        }
        // 0 doubles as "no default", because getIdentifier also uses 0 for "not found"; a caller
        // can therefore never choose 0 as a fallback.
        if (defaultID == 0) {
            throw Resources.NotFoundException(String.format(
                "resource of (%s)/(%s) in %s is not found ",
                resourceType,
                fieldName,
                applicationContext.packageName))
        } else {
            return defaultID
        }
    }

    // endregion Drawable リソース関連

    // 左上の座標と幅・高さから Rect を作る
    fun createRect(l: Int, t: Int, w: Int, h: Int): Rect {
        return Rect(l, t, l + w, t + h)
    }

    // 中心の座標と幅・高さから Rect を作る
    fun centeredRect(centerX: Int, centerY: Int, w: Int, h: Int): Rect {
        // Integer halving puts the extra pixel of an odd size on the right or bottom: centerX 10
        // with w 5 gives left 8 and right 13.
        return createRect(centerX - w / 2, centerY - h / 2,  w, h)
    }

    // HTML タグを含むかどうかの判断。
    fun containsHtmlTag(string: String): Boolean {
        // Plain case-sensitive substring checks: the tags listed with a closing bracket match only
        // without attributes, while "<font" and "<div class=" match with them.
        return string.contains("<u>") ||
                string.contains("<font") ||
                string.contains("<b>") ||
                string.contains("<sup>") ||
                string.contains("<i>") ||
                string.contains("<small>") ||
                string.contains("<big>") ||
                string.contains("<ruby>") ||
                string.contains("<div class=")
    }

    /**
     * 特定のタグ (ルビ、divのクラス指定) を含むテキストかどうかの判断。
     */
    fun needsWebView(string: String): Boolean {
        // Both tags are also in containsHtmlTag's list, so showText takes the WebView branch only
        // for text containing them.
        return string.contains("<ruby>") || string.contains("<div class=")
    }

    /*
        * 指定したテキストを設定に従って表示します。
        * @param textView TextView
        * @param view WebView
        * @param text 表示するテキスト
        * @param fullHTML HTMLとして表示する場合はtrue
        * @param align テキストの配置
         */
    fun showText(textView: TextView, view: WebView?, text: String, fullHTML: Boolean, align: String = "center") {
        if (containsHtmlTag(text)) {
            if (needsWebView(text)) {
                // Both CRLF and LF become <br /> so that line breaks survive HTML rendering.
                val htmlText = text.replace(Regex("\\r\\n|\\n"), "<br />")

                // When fullHTML is false, the converted fragment is loaded as it is. Otherwise it
                // is wrapped in a page that centres the content with flexbox, sets the font size
                // to the TextView's pixel text size divided by density, and adds the app style's
                // CSS inside the head.
                val html =
                if (!fullHTML) {
                    htmlText
                } else {
                    """
                    <!DOCTYPE html>
                    <html>
                    <head>
                        <meta charset="UTF-8">
                        <style>
                            html, body {
                                height: 100%;
                                margin: 0;
                                padding: 0;
                            }
                            body {
                                font-size: ${textView.textSize / density}px;
                                display: flex;
                                justify-content: center;
                                align-items: center;
                                text-align: $align;
                            }
                        </style>
                        ${AppServices.appStyle().css()}
                    </head>
                    <body><div id='qk_challenge' class='android'>$htmlText</div></body>
                    </html>
                """.trimIndent()
                }

                view?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                // After each branch, only one of the TextView and the WebView is set visible.
                textView.visibility = View.GONE
                view?.visibility = View.VISIBLE
            } else {
                textView.text = HTMLUtils.fromHtml(text.replace(Regex("\\r\\n|\\n"), "<br />"))
                textView.visibility = View.VISIBLE

                view?.visibility = View.GONE
            }
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE // 再表示するようにする
            view?.visibility = View.GONE
        }
    }

    /**
     * TextView にテキストをセット。
     */
    fun setHtmlOrText(textView: TextView, text: String) {
        // When HTML is disabled in the config, the text is set verbatim, tags included.
        if (AppServices.config().appHTMLEnabled) {
            setHtmlText(textView, text)
            return
        }
        textView.text = text

    }

    fun clearContent(textView: TextView, view: WebView?) {
        textView.text = ""
        // Loads an empty document so the WebView drops the previously shown content.
        view?.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
    }

    fun setHtmlText(textView: TextView, text: String) {
        // Uses the same newline conversion as showText but never switches to a WebView, so ruby
        // and div content also goes through fromHtml.
        if (containsHtmlTag(text)) {
            textView.text = HTMLUtils.fromHtml(text.replace(Regex("\\r\\n|\\n"), "<br />"))
        } else {
            textView.text = text
        }
    }
}
