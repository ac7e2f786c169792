/*
 * Builds the JavaScript strings that MathJaxWebView evaluates inside its loaded page. For every
 * data entry except the two style keys, the script finds the element whose id equals the key,
 * applies the shared font size and alignment, and sets its innerHTML. The script then asks MathJax
 * to typeset and calls the page's show function. One variant also shows or hides an image element.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import java.util.Locale

object MathJaxViewUtil {
    const val FONT_SIZE_KEY: String = "fontSize"
    const val TEXT_ALIGN_KEY: String = "textAlign"
    const val clearJavaScirpt: String = "hide();"

    /**
     * For example, key "q", content a"b, fontSize 16 and textAlign "left" give: var q =
     * document.getElementById('q');q.style.fontSize='16px';q.style.textAlign='left';q.innerHTML="a\"b";.
     * The key serves as both the element id and the JavaScript variable name.
     */
    fun appendMathJaxJavaScript(stringBuilder: StringBuilder, key: String, content: String?, fontSize: Int, textAlign: String) {
        if (key != FONT_SIZE_KEY && key != TEXT_ALIGN_KEY) {
            val item = String.format("var %s = document.getElementById('%s');", *arrayOf(key, key))
            stringBuilder.append(item)
            // A size of 0 or less, which is what a missing or non-numeric size becomes, leaves the
            // page's own font size in place.
            if (fontSize > 0) {
                stringBuilder.append(String.format("%s.style.fontSize='%dpx';", key, fontSize))
            }
            stringBuilder.append(String.format("%s.style.textAlign='%s';", key, textAlign))
            // This escapes the text for a double-quoted JavaScript string. Callers double
            // backslashes before this step, so the backslashes added here for quotes and newlines
            // are not doubled again.
            val escaped = content?.replace("\"", "\\\"")?.replace("\n", "\\n")?.replace("\r", "\\r")
            stringBuilder.append(String.format("%s.innerHTML=\"%s\";", key, escaped))
        }
    }

    fun createMathJaxDataJavascript(data: HashMap<String, String>): String {
        val stringBuilder = StringBuilder()
        val fontSize = getFontSize(data)
        val textAlign = getTextAlign(data)
        data.forEach { entry ->
            appendMathJaxJavaScript(stringBuilder, entry.key, entry.value.replace("\\", "\\\\"), fontSize, textAlign)
        }
        // Typesetting is queued after every innerHTML assignment, so MathJax processes the new
        // content and show runs only when typesetting finishes.
        return stringBuilder.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);").toString()
    }

    fun createMathJaxDataJavascriptWithImage(data: HashMap<String, String>, imagePath: String): String {
        val stringBuilder = StringBuilder()
        val fontSize = getFontSize(data)
        val textAlign = getTextAlign(data)
        data.forEach { entry ->
            appendMathJaxJavaScript(stringBuilder, entry.key, entry.value.replace("\\", "\\\\"), fontSize, textAlign)
        }
        // imagePath names a drawable resource file. The if(image) check stops pages without an
        // image element from throwing.
        if (imagePath.isNotBlank()) {
            stringBuilder.append("var image = document.getElementById('image'); if(image) { image.src='file:///android_res/drawable/$imagePath';image.style.display='block';}")
        } else {
            stringBuilder.append("var image = document.getElementById('image'); if(image) { image.src='';image.style.display='none';}")
        }
        return stringBuilder.append("MathJax.Hub.Queue(['Typeset',MathJax.Hub],[show]);").toString()
    }

    fun createPageURL(type: String?): String = String.format(Locale.US, "file:///android_asset/math_jax/views/%s.html", *arrayOf(type))

    fun getFontSize(data: HashMap<String, String>): Int {
        return try {
            data[FONT_SIZE_KEY]?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
    }

    fun getTextAlign(data: HashMap<String, String>): String {
        return data[TEXT_ALIGN_KEY] ?: "center"
    }
}
