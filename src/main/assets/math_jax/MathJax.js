// Plain stand-in for MathJax: the pages show the TeX source as text; Queue runs the callbacks it is given.
var MathJax = window.MathJax = {
  Hub: {
    Config: function (config) {},
    Typeset: function () {},
    Queue: function () {
      for (var i = 0; i < arguments.length; i++) {
        var job = arguments[i];
        if (typeof job === 'function') { job(); }
        else if (job instanceof Array && typeof job[0] === 'function') { job[0].apply(null, job.slice(1)); }
      }
    }
  }
};
