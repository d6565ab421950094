/* Start of a runtime page, its navigation and the display of tag values. */
var renderJs = {
    init: function (version) {
        pageCommonJs.loadNavigation();
        bindingJs.start();
    },
    initLogin: function (version) {
        bindingJs.start();
    },
    navGo: function (page) { window.location.href = page + ".htm"; },
    showMenu: function () { var n = document.getElementById("nav"); if (n) { n.style.display = ""; } },
    hideMenu: function () { var n = document.getElementById("nav"); if (n) { n.style.display = "none"; } },
    logOff: function () { ajaxJs.post("/AJAX", "logout", function () { window.location.href = "login.htm"; }); },
    setDigitalData: function (id, value) {
        var div = document.getElementById(id);
        var shown = div ? div.querySelector(".value") : null;
        if (shown) { if ("value" in shown) { shown.value = value; } else { shown.innerHTML = value; } }
    },
    getValueByBlockFormat: function (value, format, decimals) {
        var n = Number(value);
        return format === "Floating" ? n.toFixed(Number(decimals) || 0) : String(Math.round(n));
    },
    getSecFormatTimeByVmVal: function (value) { var n = Number(value); return Math.floor(n / 100) + "s " + (n % 100) * 10 + "ms"; },
    getMinFormatTimeByVmVal: function (value) { var n = Number(value); return Math.floor(n / 100) + "m " + (n % 100) + "s"; },
    getMsFormatTimeByVmVal: function (value) { return Number(value) * 10 + "ms"; }
};
