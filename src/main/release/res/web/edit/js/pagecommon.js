/* Parts every runtime page shares: the navigation is read from nav.htm. */
var pageCommonJs = {
    loadNavigation: function () {
        var nav = document.getElementById("nav");
        if (nav && nav.style.display !== "none" && !nav.innerHTML) {
            ajaxJs.get("nav.htm", function (html) { nav.innerHTML = html; });
        }
    }
};
