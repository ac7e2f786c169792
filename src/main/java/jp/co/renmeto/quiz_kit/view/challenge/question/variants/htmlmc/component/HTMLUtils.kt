/*
 * Builds what puts quiz question HTML on screen: a sound button placed over a RelativeLayout,
 * Spanned text parsed from HTML, and stylesheet strings plus a page template for WebViews. The
 * stylesheets are built once, when the object is first used. A block of CSS custom properties,
 * picked by screen type (phone or other), is spliced into a common reset and formula stylesheet.
 * That stylesheet is then wrapped with either the HTML multiple-choice rules or the shikaku rules.
 * loadTemplateHTMLWithHeaderContents ends the path: it wraps a style string and body markup in a
 * full document and loads it into the WebView. Property declaration order matters, because later
 * style strings read earlier ones while they are initialized.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.webkit.WebView
import android.widget.RelativeLayout
import java.util.Locale
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton

object HTMLUtils {
    /**
     * Creates a play-sound button sized and placed for the top-right corner of a RelativeLayout
     * container. The params are RelativeLayout.LayoutParams, so the rules and margins only work
     * when the button is added to a RelativeLayout. Each call returns a new button; nothing is
     * cached.
     */
    fun createPlaySoundImageButton(context: Context): PlaySoundImageButton =
        PlaySoundImageButton(context)
            .apply {
                // Width and height both read the same dimension resource, so the button is always
                // square. getDimensionPixelSize rounds that resource to whole pixels.
                layoutParams = context.resources.let {
                    RelativeLayout.LayoutParams(
                        it.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_play_sound_button_size),
                        it.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_play_sound_button_size),
                    ).apply {
                        // Inside the LayoutParams apply, `it` still means the Resources from the
                        // outer let, because apply binds `this`, not `it`. The padding dimension
                        // becomes the margin on three sides.
                        it.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
                            .also { margin ->
                                topMargin = margin
                                // rightMargin pairs with ALIGN_PARENT_RIGHT below and sets the gap
                                // from the parent's right edge. No left margin is set, so it stays
                                // zero.
                                rightMargin = margin
                                // Example: if the padding dimension resolves to 12 px, the button
                                // sits 12 px below the parent's top and 12 px in from its right
                                // edge, with 12 px kept free below it. bottomMargin only matters
                                // when another view is laid out relative to the button's bottom.
                                bottomMargin = margin
                                // These two rules pin the button to the top-right corner whatever
                                // else is in the RelativeLayout, so it overlays the content
                                // instead of pushing it aside.
                                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            }
                    }
                }
            }

    /**
     * Converts an HTML fragment to styled text for text widgets. Legacy mode separates block-level
     * elements such as paragraphs with two newlines. Only tags the framework Html parser knows are
     * rendered, so the CSS classes in the strings below have no effect on this path.
     */
    fun fromHtml(str: String): Spanned =
        Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)

    /**
     * Base URL used when a caller passes a blank page URL. The android_res scheme makes relative
     * names in the markup, such as an img src, resolve against the app's drawable resources.
     */
    const val DEFAULT_PAGE_URL = "file:///android_res/drawable/"

    /**
     * Picks one of two :root blocks of CSS custom properties by screen type. The check runs once,
     * during object initialization, so the result stays fixed for the life of the process. Values
     * for other screens are mostly 1.5 times the phone values: margin 6px to 9px, base text 18px
     * to 27px, word question text 32px to 48px, fixed-height images 200px to 300px. Image max
     * width drops from 100% to 66%. This must stay declared before CHALLENGE_COMMON_CSS, which
     * concatenates it.
     */
    private val CHALLENGE_DEVICE_SPECIFIC_CSS  =
        (if (QuizDisplayUtils.getScreenType().isPhone()) {
                """
:root {
  --apk-default-margin: 6px;
  --apk-default-text-size: 18px;
  --qk-question-type-word-text-size: 32px;
  --qk-question-type-word-user_input_choice-text-size: 26px;
  --qk-question-type-word-answer-text-size: 20px;
  --qk-question-type-word-description-text-size: 32px;
  --qk-question-type-word-description-user_input_choice-text-size: 18px;
  --qk-question-type-word-description-answer-text-size: 18px;
  --qk-question-type-description-text-size: 20px;
  --qk-question-type-description-user_input_choice-text-size: 18px;
  --qk-question-type-description-answer-text-size: 18px;
  --qk-question-type-description-l-text-size: 18px;
  --qk-question-type-description-l-user_input_choice-text-size: 16px;
  --qk-question-type-description-l-answer-text-size: 16px;
  --qk-shikaku-image-max-width: 100%;
  --qk-shikaku-image-border-fixed-height-height: 200px;
  --qk-image-max-width: 100%;
  --qk-image-border-fixed-height-height: 200px;
}
"""
            } else {
                """
:root {
  --apk-default-margin: 9px;
  --apk-default-text-size:27px;
  --qk-question-type-word-text-size: 48px;
  --qk-question-type-word-user_input_choice-text-size:39px;
  --qk-question-type-word-answer-text-size: 30px;
  --qk-question-type-word-description-text-size: 48px;
  --qk-question-type-word-description-user_input_choice-text-size: 27px;
  --qk-question-type-word-description-answer-text-size: 27px;
  --qk-question-type-description-text-size: 30px;
  --qk-question-type-description-user_input_choice-text-size: 27px;
  --qk-question-type-description-answer-text-size: 27px;
  --qk-question-type-description-l-text-size: 27px;
  --qk-question-type-description-l-user_input_choice-text-size: 24px;
  --qk-question-type-description-l-answer-text-size: 24px;
  --qk-shikaku-image-max-width: 66%;
  --qk-shikaku-image-border-fixed-height-height: 300px;
  --qk-image-max-width: 66%;
  --qk-image-border-fixed-height-height: 300px;
}
"""
            }).trimIndent()


    /**
     * Shared base for both challenge stylesheets. It holds a reset that zeroes margins, padding
     * and borders, border-box sizing and the body font stack. The device block is spliced in after
     * that, followed by image and inline formula classes. .qk_frac, .qk_ruby, .qk_ce_ef and
     * .qk_ce_atom all stack their children vertically as inline-flex columns; negative margins
     * pull the ce_ef and atom rows together. .android mfrac applies only under an ancestor with
     * class android. This string has no style tags; the public wrappers add them.
     */
    private val CHALLENGE_COMMON_CSS = ("""
/* 
html5doctor.com Reset Stylesheet
v1.6.1
Last Updated: 2010-09-17
Author: Sam Doe - http://samdoe.example
Twitter: @sam_doe
*/

html, body, div, span, object, iframe,
h1, h2, h3, h4, h5, h6, p, blockquote, pre,
abbr, address, cite, code,
del, dfn, em, img, ins, kbd, q, samp,
small, strong, sub, sup, var,
b, i,
dl, dt, dd, ol, ul, li,
fieldset, form, label, legend,
table, caption, tbody, tfoot, thead, tr, th, td,
article, aside, canvas, details, figcaption, figure,
footer, header, hgroup, menu, nav, section, summary,
time, mark, audio, video {
    margin:0;
    padding:0;
    border:0;
    outline:0;
    font-size:100%;
    vertical-align:baseline;
    background:transparent;
}

body {
    line-height:1;
}

article,aside,details,figcaption,figure,
footer,header,hgroup,menu,nav,section {
    display:block;
}

nav ul {
    list-style:none;
}

blockquote, q {
    quotes:none;
}

blockquote:before, blockquote:after,
q:before, q:after {
    content:'';
    content:none;
}

a {
    margin:0;
    padding:0;
    font-size:100%;
    vertical-align:baseline;
    background:transparent;
}

/* change colours to suit your needs */
ins {
    background-color:#ff9;
    color:#000;
    text-decoration:none;
}

/* change colours to suit your needs */
mark {
    background-color:#ff9;
    color:#000;
    font-style:italic;
    font-weight:bold;
}

del {
    text-decoration: line-through;
}

abbr[title], dfn[title] {
    border-bottom:1px dotted;
    cursor:help;
}

table {
    border-collapse:collapse;
    border-spacing:0;
}

/* change border colour to suit your needs */
hr {
    display:block;
    height:1px;
    border:0;
    border-top:1px solid #cccccc;
    margin:1em 0;
    padding:0;
}

input, select {
    vertical-align:middle;
}

/**
 * Prevent `sub` and `sup` elements from affecting the line height in
 * all browsers.
 */

sub,
sup {
  font-size: 75%;
  line-height: 0;
  position: relative;
  vertical-align: baseline;
}

sub {
  bottom: -0.25em;
}

sup {
  top: -0.5em;
}

*,
*::before,
*::after {
    box-sizing: border-box;
}

body {
    font-family: helvetica, arial, 'hiragino kaku gothic pro', meiryo, 'ms pgothic', sans-serif;
}

""" + CHALLENGE_DEVICE_SPECIFIC_CSS + """

img.shikaku_image, img.shikaku_image_border, img.shikaku_image_border_fixed_height {
    max-width: var(--qk-shikaku-image-max-width);
    margin: var(--apk-default-margin) 0;
    display: block;
    margin-left: auto;
    margin-right: auto;
    float: none;
    clear:both;
}

img.shikaku_image_border_fixed_height {
    height: var(--qk-shikaku-image-border-fixed-height-height);
}

img.shikaku_image_border {
    border: solid 1px #D3D3D3;
}

.qk_formula {
}
.qk_frac {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
}
.qk_frac_t {
    padding: 0 6px;
    border-bottom: 1px solid #000000;
}
.qk_frac_b {
    padding: 0 6px;
}
.qk_ruby {
    display: inline-flex;;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
}
.qk_ruby > .qk_rt{
    vertical-align:sub;
}
.qk_ruby > .qk_brt{
    vertical-align:super;
}
.qk_ce_ef {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
}
.qk_ce_ef > .qk_ce_ef_t{
    margin-bottom: -0.5em;
}
.qk_ce_ef > .qk_ce_ef_b{
    margin-top: -0.5em;
}
.qk_ce_atom {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: right;
    font-size: 60%;
}
.qk_ce_atom > span:first-child {
    margin-bottom: -0.5em;
}
.qk_ce_atom > span:last-child {
    margin-top: -0.5em;
}
.qk_ba_not {
    text-decoration: overline;
    text-decoration-thickness: 1px;
}
.qk_ba_2not {
    border-top:1px solid;
    padding-top:2px;
}
.qk_ba_3not {
    border-top:1px solid;
    padding-top:4px;
}
math {
    font-family: sans-serif;
}
.android mfrac {
    font-size: 135%;
}

""").trimIndent()

    /**
     * Complete style element for HTML multiple-choice questions, ready to pass as header contents
     * to loadTemplateHTMLWithHeaderContents. Font size comes from pairing a content class with a
     * question-type class. For example, div.qk_question_content.qk_question_type_word reads
     * --qk-question-type-word-text-size, which is 32px on a phone and 48px otherwise. body, html,
     * #qk_challenge and the question, choice and answer content divs get height 100%, so their
     * flex centering is measured against the full WebView height. .qk_question_answer uses
     * visibility hidden, so the answer keeps its layout space while unseen.
     */
    val HTML_MC_DEFAULT_CSS = """
<style type="text/css">

"""
        .plus(CHALLENGE_COMMON_CSS)
        .plus("""

/* system */

.clearfix:after {
  content: "";
  display: block;
  clear: both;
}
.clearfix {
  overflow: hidden;
}
.qk_no_padding {
    padding: 0 !important;
}
body, html {
    height: 100%;
}
#qk_challenge {
    height: 100%;
}
div.qk_question_content, div.qk_question_answer_content {
    padding-left: var(--apk-default-margin);
    padding-right: var(--apk-default-margin);
}

div.qk_question_answer_content {
    padding-left: var(--apk-default-margin);
    padding-right: var(--apk-default-margin);
    padding-top: var(--apk-default-margin);
}
div.qk_question_content, div.qk_question_answer_content, div.qk_question_choice_content, div.qk_challenge_result {
    line-height:120%;
}
div.qk_question_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-text-size);
}
div.qk_question_choice_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-answer-text-size);
}
div.qk_question_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-text-size);
}
div.qk_question_choice_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-answer-text-size);
}
div.qk_question_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-text-size);
}
div.qk_question_choice_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-answer-text-size);
}
div.qk_question_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-text-size);
}
div.qk_question_choice_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-answer-text-size);
}

div.qk_question_content.qk_question_type_word,
div.qk_question_content.qk_question_type_word_description
{
    height: 100%;
    display: flex; /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左右中央設定している */
    justify-content: center;
    align-items: center;
    text-align: center;
}

div.qk_question_content.qk_question_type_description,
div.qk_question_content.qk_question_type_description_l
{
    height: 100%;
    display: flex; /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左寄せ設定している */
    justify-content: flex-start;
    align-items: center;
}

div.qk_question_choice_content
{
    height: 100%;
    display: flex;  /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左寄せ設定している */
    justify-content: flex-start;
    align-items: center;
}

div.qk_question_content.qk_question_type_description div.qk_question_content_gravity_left_top,
div.qk_question_content.qk_question_type_description_l div.qk_question_content_gravity_left_top
{
    /* INFO:本当は、padding-top:6pxにするのが統一がとれているが、ninja mc のレイアウトでは、左上に 1 / 5 のような進捗表示のTextViewがあり、
    WebView領域と重なるため、テキストが上下中央でなく、上寄せになる場合は、paddding-top を入れる */
    padding-top:18px; 
    /* INFO:ほぼハック。html_mc_simple の問題文表示において、基本は上下中央だが、一部のコンテンツのみ 上寄せで表示したいという仕様がある
    本当は、has() selecotr で　div.qk_question_content.qk_question_type_description の配下に に特定のクラスがある場合に
    align-items: flex-start などとして、上寄せにしたい。has() は、iOS15.4 以上、Androidも普及にまだ時間がかかるためまだ使えない。
    苦肉の策として、上寄せにしたいコンテンツを 100vh とすることで、親の align-items:center の中でも、事実上上寄せとなるようにした。  */
    height: 100vh;
}
.qk_question_answer {
    visibility: hidden;
}

.qk_small {
    font-size: medium;
}
.qk_strong {
    color:#2a8ed7;
}
.qk_header {
}

ol.qk_choices {
    padding-bottom: 1em;
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.qk_choices li {
    margin-top: 1em;
}
ol.qk_choices_result {
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.qk_list_style_katakana {
    list-style-type: katakana;
    /* ア、イ、ウ、エ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_irohani {
    list-style-type: katakana-iroha;
    /* イ、ロ、ハ、ニ、ホ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_alphabet {
    list-style-type: lower-latin;
}

img.qk_image, img.qk_image_border, img.qk_image_border_fixed_height {
    max-width: var(--qk-image-max-width);
    margin: var(--apk-default-margin) 0;
    display: block;
    margin-left: auto;
    margin-right: auto;
    float: none;
    clear:both;
}

img.qk_image_border_fixed_height {
    height: var(--qk-image-border-fixed-height-height);
}

img.qk_image_border {
    border: solid 1px #D3D3D3;
}

</style>
""").trimIndent()

    /**
     * Device-specific custom properties for the shikaku stylesheet, also chosen once at
     * initialization. Non-phone values are 1.5 times the phone values, for example 100px to 150px
     * cell width and 4px to 6px radius. The non-phone branch also carries full rules. This block
     * comes after the main shikaku rules, so its 24px line-height for div.qk_question_index
     * replaces the earlier 1.2 by cascade order, and selects in shiwake tables get 20px text. It
     * must stay declared before SHIKAKU_CHALLENGE_CLASS_CSS.
     */
    private val SHIKAKU_DEVICE_SPECIFIC_CHALLENGE_CLASS_CSS =
        if (QuizDisplayUtils.getScreenType().isPhone()) {
                """:root {
  --qk-shiwakeboki-shiwake-tdth-width: 100px;
  --qk-shiwakeboki-select-small: 10px;
  --qk-shikaku-round-rectangle-radius: 4px;
  --qk-shikaku-round-rectangle-padding: 2px;
  --qk-shikaku-question-index-top: 8px;
  --qk-shikaku-question-index-right: 6px;
  --qk-shikaku-choice-5-taku-button-width: 40px;
  
}
    
    """
            } else {
                """:root {
  --qk-shiwakeboki-shiwake-tdth-width: 150px;
  --qk-shiwakeboki-select-small: 15px;
  --qk-shikaku-round-rectangle-radius: 6px;
  --qk-shikaku-round-rectangle-padding: 3px;
  --qk-shikaku-question-index-top: 12px;
  --qk-shikaku-question-index-right: 9px;
  --qk-shikaku-choice-5-taku-button-width: 60px;
}
table.shiwakeboki_shiwake select {
    font-size: 20px;
}

div.qk_question_index {
    width:81px;
    font-size:24px;
    line-height:24px;
}"""
            }

    /**
     * Style element for shikaku questions, built in a fixed order: common CSS, shikaku rules, the
     * device block, then the closing tag. Because of that order, device rules win ties of equal
     * specificity. Body text uses --apk-default-text-size, so it is 18px on phones and 27px
     * otherwise. The strike-through choices and the five-button memo both use a hidden input
     * followed directly by its label: checking the input restyles the next-sibling label, so the
     * markup must keep that adjacency. The wrong-cell highlight uses :has(), which only matches in
     * WebView versions that support that selector.
     */
    val SHIKAKU_CHALLENGE_CLASS_CSS = """
        
<style type="text/css">

"""
        .plus(CHALLENGE_COMMON_CSS)
        .plus("""

:root {
  --header-background-color: #28a000;
  --strong-color: #28a000;
  --question-index-background-color: #D2CAB8;
}

body {
    font-size: var(--apk-default-text-size);
}
.clearfix:after {
  content: "";
  display: block;
  clear: both;
}

.clearfix {
  overflow: hidden;
}

.qk_no_padding {
    padding: 0 !important;
}

div.qk_question_content, div.qk_question_answer_content {
    padding: var(--apk-default-margin);
}
div.qk_question_content, div.qk_question_answer_content, div.qk_challenge_result {
    line-height:135%; /* なぜか、100%より大きくしないと行間がつまりすぎる */
}


/* shikaku */
div.shikaku_question_header {
/*dl.toeic_text dt,  div.qk_challenge_result h3{*/
    display: inline-block;
    margin:  0.2em 0.2em  0.2em -2px;
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);
    color: white;
    background: var(--header-background-color);
    line-height:1.2;
}


div.qk_question_index {
    position:absolute;
    top: var(--qk-shikaku-question-index-top);
    right: var( --qk-shikaku-question-index-right);
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);

    color: black;
    background: var(--question-index-background-color);
    font-weight: bold;
    text-align: center;
    line-height:1.2;
}
div.shikaku_question_sub_header {
    font-weight:bold;
}

div.shikaku_question_source {
    color: gray;
    margin-top: 0.5em;
    margin-bottom: 0.5em;
}

ol.shikaku_choices {
    padding-bottom: 1em;
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.shikaku_choices li {
    margin-top: 1em;
}
ol.shikaku_choices_result {
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.qk_list_style_katakana {
    list-style-type: katakana;
    /* ア、イ、ウ、エ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_irohani {
    list-style-type: katakana-iroha;
    /* イ、ロ、ハ、ニ、ホ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_alphabet {
    list-style-type: lower-latin;
}
dl.qk_glossary {
    display:inline;
}
dl.qk_glossary dt{
    display:inline;
}
.ios dl.qk_glossary dt{
    color:#0044CC;
}
.ios dl.qk_glossary dt::after {
    font-size: 9px;
    content: "🔍";
}
dl.qk_glossary dd {
    display:none;
}
.shikaku_strong {
    text-decoration: underline;
    color: var(--strong-color);
}
.qk_strong {
    font-weight: bold;
}

.shikaku_white_box {
    background: white;
    border: solid 1px black;
    padding: 0em 1em;
    font-size: small;
    display: inline-block;
}

.shikaku_box_whisker {
  position: relative;
  display: inline-block;
  width: 2em;
  height: 1em;
  margin-right: 1em;
  background: #FFF;
  border: solid 1px black;
  box-sizing: border-box;
  margin-top: 0.125em;
}

.shikaku_box_whisker::before{
     content: "";
    display: inline-block;
    border-top: solid 1px black;
    width: 0.5em;
    height: 1em;
    position: absolute;
    top: 50%;
    left: -27%;
    z-index: 1;
}
.shikaku_box_whisker::after{
     content: "";
    display: inline-block;
    border-top: solid 1px black;
    width: 0.5em;
    height: 1em;
    position: absolute;
    top: 50%;
    right: -27%;
    z-index: 1;
}

table {
    width:100%
}
table.shiwakeboki_shiwake th, table.shiwakeboki_tenki th{
    background-color:#E1F5FE;
}
table.shiwakeboki_shiwake td, table.shiwakeboki_shiwake th,
table.shiwakeboki_tenki td, table.shiwakeboki_tenki th
{
    max-width: var(--qk-shiwakeboki-shiwake-tdth-width);
    height: 1.5em;
    vertical-align: middle;
}
table.shiwakeboki_shiwake, table.shiwakeboki_shiwake td, table.shiwakeboki_shiwake th,
table.shiwakeboki_tenki, table.shiwakeboki_tenki td, table.shiwakeboki_tenki th
{
    border-collapse: collapse;
    border:1px solid #333;
}

table.shiwakeboki_shiwake select,
table.shiwakeboki_tenki select
{
    width:100%;
}

table.shikaku_table, table.shikaku_table td, table.shikaku_table th
{
    border-collapse: collapse;
    border:1px solid #333;
}


select.small {
    font-size: var(--qk-shiwakeboki-select-small);
    border:solid 1px #a9a9a9;
    appearance: menulist;
}

table.shiwakeboki_shiwake td:has(> span.shikaku_shiwakeboki_wrong),
table.shiwakeboki_tenki td:has(> span.shikaku_shiwakeboki_wrong)
{
    background-color:#F8BBD0;
}

/* for shikaku choice toggle strike through */
input[type=checkbox].shikaku_choice_toggle_strike_through_input {
    display: none;
}

input[type=checkbox]:checked.shikaku_choice_toggle_strike_through_input + label {
    text-decoration: line-through;
    color: gray;
}

/* for shikaku choice memo 5 taku radio button */
.shikaku_memo_radio_buttons input[type=radio] {
  display: none;
}

.shikaku_memo_radio_buttons {
   display:flex;
   width:80%;
   justify-content: space-between;
}

.shikaku_memo_radio_buttons input[type=radio]:checked + label {
    background: #6F6B62;
}

.shikaku_memo_radio_buttons input[type=radio] + label {
    display: inline-block;

    width: var(--qk-shikaku-choice-5-taku-button-width);
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);

    color:white;
    background: var(--question-index-background-color);
    text-align: center;
    font-size:smaller;
}

div.shikaku_extra_description  {
    color:gray ;
    margin: 0 0 6px 0;
    font-size: 70%;
}

/* qk_daimon_html_mc_description ( for shikaku moshi */

input.shikaku_moshi_question_header_question_mark_complete_checkbox {
    display:inline-block;
}


input[type=checkbox].shikaku_moshi_question_header_question_mark_complete_checkbox {
    display: inline-block;
    float:right;
}

label.shikaku_moshi_question_header_question_mark_complete_label {
    display: inline-block;
    float:right;
    font-size: smaller;
    color: gray;
}


div.shikaku_moshi_user_input ol.shikaku_choices {
    padding-bottom: 0;
    list-style-type: none;
    padding-left: 0;
}

div.qk_choice_no_padding  {
    padding: 0;
}
/* INFO: もともとのDaimonHTMLMC では、li.qk_choice としていた。
HTMLでは、li に display: table; など display 設定するのはよくない
li には、display: list-item がデフォルト設定されており、 この list-item が、 list-style:decimal などの設定に対応して、1、2、3、などを出力している
そのため、li に display: table などを 設定すると、li としての機能が失われる
DaimonHTMLMC は、偶然 display: table でうまくいくようにしていたが、意図はしていなかったので、ShikakuMoshi で li のなかに
div をつくって、このdiv に display: table とするようにした */

div.qk_choice {
    display: table;
    width: 100%; /* 100% にしないと文字の右側の空白の部分もタップできない */
},
label.qk_choice_label {
    display: table-row;
    border-radius: 4px;
    border: 10px solid #FF0000;
}
div.qk_choice label {
	display: table-row;
}
div.qk_choice div.qk_choice_input{
    display: table-cell;
    padding-top: 2px;
    width:20px; /* 100% にするとこのサイズがきまらずがたがたするのでこれで調整する */
    vertical-align: middle;
}
div.qk_choice div.qk_choice_input.ios{
    padding-top: 2px;
}
div.qk_choice div.qk_choice_input.android{
    padding-bottom: 6px;
}

div.qk_choice div.qk_choice_text{
    padding: 0 0 0 4px;
    display: table-cell;
    vertical-align: middle;
     overflow: hidden;
     background-color: #FF0000;
}
div.qk_choice div.shikaku_memo_radio_buttons_wrapper {
    display: table-row;
}
div.qk_choice .shikaku_memo_radio_buttons {
   width:100%;
}

/* INFO:下記はテンポラリ対応。ShikakuDemoアプリに、TOEICと同様のDaimonSplitを表示させるためのCSS */
/* テンポラリ TOEIC CSS START */
/* qk_daimon_html_mc_description */
ol.qk_choices {
    padding: 0.5em 0 1em 0;
    list-style-type: none;
}

li.qk_choice  {
    padding:0.1em 0 0.1em 1em;
}
li.qk_choice_no_padding  {
    padding: 0;
}
li.qk_choice {
	display: table;
	width: 100%; /* 100% にしないと文字の右側の空白の部分もタップできない */
}
li.qk_choice label {
	display: table-row;
}
li.qk_choice div.qk_choice_input{
	display: table-cell;
	padding-top: 2px;
	width:20px; /* 100% にするとこのサイズがきまらずがたがたするのでこれで調整する */
	vertical-align: middle;	
}
li.qk_choice div.qk_choice_input.ios{
	padding-top: 2px;
}
li.qk_choice div.qk_choice_input.android{
	padding-bottom: 6px;
}

li.qk_choice div.qk_choice_text{
	padding: 0 12px 0 4px;
	display: table-cell;
	vertical-align: middle;	
    overflow: hidden;
}
/* テンポラリ TOEIC CSS END */
""").plus( SHIKAKU_DEVICE_SPECIFIC_CHALLENGE_CLASS_CSS).plus("""
</style>
""").trimIndent()

    /**
     * Returns a small style block that sets a sans-serif body font stack. Passed as header
     * contents, it comes after the template's serif body rule and so replaces it. Each call builds
     * the string anew.
     */
    fun htmlHeaderStyleBodySanSelifFont(): String {
        return """
<style>
body {font-family: "Helvetica Neue", Arial, "Hiragino Kaku Gothic ProN", "Hiragino Sans", Meiryo,sans-serif;}
</style>

""".trimIndent()
    }

    /**
     * Wraps header and body fragments into a full HTML document and loads it into the given
     * WebView. String.format fills three %s slots in order: the app-wide header HTML from
     * AppServices.htmlSettings(), then headerContents, then bodyContents. Percent signs inside
     * those arguments are copied as they are; only the template's own specifiers are read. The
     * template's base style comes first, so a later header style of equal specificity overrides
     * it; for example, a body font-family rule replaces serif. The base rules make the background
     * transparent and turn off text selection and the long-press callout on every element.
     */
    fun loadTemplateHTMLWithHeaderContents(pageURL: String, webView: WebView, headerContents: String, bodyContents: String) {
        val html =
            String.format(
                Locale.JAPAN,
                "<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><style type='text/css'>\n" + "body { margin: 0; padding: 0; background-color: transparent; font-family: serif;}\n" + "* { \n" + " -webkit-user-select: none; \n" + " -webkit-touch-callout: none; \n" + " }\n" + "</style>\n%s%s</head><body>%s</body></html>",
                AppServices.htmlSettings().headerHtml(),
                headerContents,
                bodyContents
            )
        // A blank pageURL, empty or whitespace only, falls back to DEFAULT_PAGE_URL, so relative
        // resource references still resolve. The encoding argument matches the template's meta
        // charset. With a null history URL, the WebView uses about:blank as the history entry.
        webView.loadDataWithBaseURL(
            if (pageURL.isBlank()) DEFAULT_PAGE_URL else pageURL,
            html,
            "text/html",
            "UTF-8",
            null
        )
    }
}
