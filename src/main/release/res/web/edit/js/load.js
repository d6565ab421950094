/* Scripts of customized components that a page loads after its own. */
var loadJs = {
    load: function (src) { var s = document.createElement("script"); s.src = src; document.head.appendChild(s); }
};
