package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

/**
 * MathJaxの為のヘッダ出力
 **/
class ShikakuMathJaxQuestionContentGenerator : ShikakuQuestionResultContentGenerator() {

    /**
     * 数式用フォントのCSS定義とMathJaxの設定・読み込みを行うヘッダ
     */
    override val webViewHeader: String = """
    <style>
    @font-face {
    font-family: "MathJax_Main-Regular";
      src: url('file:///android_asset/math_jax/fonts/HTML-CSS/TeX/otf/MathJax_Main-Regular.otf') format('opentype');
    }
    div.math_jax_font {
        font-family: MathJax_Main-Regular; sans-serif;
    }
    </style>
    <script type="text/x-mathjax-config">
    MathJax.Hub.Config({
        extensions: ["tex2jax.js"],
        messageStyle: "none",
        showMathMenu: false,
        displayAlign: "left",
        jax: ["input/TeX","output/HTML-CSS"],
        tex2jax: {inlineMath: [["${"$"}","${"$"}"],["\\(","\\)"]], preview: "none"},
        "HTML-CSS": {linebreaks:  {automatic: true}},
        TeX: {extensions: ["AMSmath.js","AMSsymbols.js"]}
    });
    </script>
    <script type="text/javascript" src="file:///android_asset/math_jax/MathJax.js"></script>"""
}
