/*
 * Ruby view whose toggling targets every rt element; it defines no bottom ruby script because that
 * selector is blank.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet

class OnlyOneRubyHTMLQuestionDescriptionView(context: Context, attrs: AttributeSet?) : RubyHTMLQuestionDescriptionView(context, attrs) {
    override val rubyTagSelector: String
        get() = "TagName( \"rt\" )"

    override val bottomRubyTagSelector: String
        get() = ""
}
