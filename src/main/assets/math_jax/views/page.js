// Shared by the MathJax pages: MathJax's configuration (MathJax.js, loaded next, reads it) and the
// show/hide calls the app makes.
window.MathJax = {
  extensions: ["tex2jax.js"],
  messageStyle: "none",
  showMathMenu: false,
  jax: ["input/TeX", "output/HTML-CSS"],
  tex2jax: {inlineMath: [["$", "$"], ["\\(", "\\)"]], preview: "none"},
  "HTML-CSS": {linebreaks: {automatic: true}},
  TeX: {extensions: ["AMSmath.js", "AMSsymbols.js"]}
};
function show() { document.body.style.visibility = 'visible'; }
function hide() { document.body.style.visibility = 'hidden'; }
