/*
 * The page in the editor. The editor calls editJs.* to add, move, size and restyle the divs of the
 * components; each component is a div with the component's id in #main, its first child the
 * component's own markup. Scripts for the runtime page are kept in #scripts.
 */
var editJs = (function () {
    var BORDER_STYLES = ["solid", "dashed", "dotted", "double", "none"];
    var ALIGNS = ["left", "center", "right"];
    var loads = {};

    function el(id) { return document.getElementById(id); }
    function main() { return el("main"); }
    function body(id) {
        var d = el(id);
        if (id === "nav") { return el("navigator"); }
        if (!d || d === main() || id === "menu") { return d; }
        return d.firstElementChild || d;
    }
    function css(id, name, value) { var b = body(id); if (b) { b.style[name] = value; } }
    // The pictures a component shows are kept on its markup's root as attributes (bg_image, on_image, ...),
    // from which packing takes them.
    function pic(id, name, url) { var b = body(id); if (b) { b.setAttribute(name, url); } }
    function data(id, name, value) { var d = el(id) || main(); if (d) { d.setAttribute("data-" + name.toLowerCase(), value); } }
    function px(v) { return String(v).replace(/[^0-9.\-]/g, "") + "px"; }
    // the files of the head's elements of that tag that carry an id (the file), once each, comma-separated
    function headFiles(tag) {
        var files = [];
        var list = document.querySelectorAll("head > " + tag + "[id]");
        for (var i = 0; i < list.length; i++) { if (files.indexOf(list[i].id) < 0) { files.push(list[i].id); } }
        return files.join(",");
    }
    function setAll(id, selector, fn) {
        var b = el(id);
        if (!b) { return; }
        var list = b.querySelectorAll(selector);
        for (var i = 0; i < list.length; i++) { fn(list[i]); }
    }
    function scriptHolder(id, create) {
        var h = el("script_" + id);
        if (!h && create) {
            h = document.createElement("textarea");
            h.id = "script_" + id;
            el("scripts").appendChild(h);
        }
        return h;
    }

    var api = {
        resizeMain: function (w, h) {
            var m = main();
            if (m) { m.style.width = w + "px"; m.style.height = h + "px"; }
        },
        addDiv: function (id, x, y, html, script) {
            var old = el(id);
            var d = document.createElement("div");
            d.id = id;
            d.className = "udw-comp";
            d.innerHTML = html || "";
            if (old) {
                d.style.cssText = old.style.cssText;
                old.parentNode.replaceChild(d, old);
            } else {
                d.style.left = x + "px";
                d.style.top = y + "px";
                main().appendChild(d);
            }
            api.setScript(id, script);
        },
        setScript: function (id, script) {
            var h = scriptHolder(id, !!script);
            if (h) { h.value = script || ""; h.textContent = script || ""; }
        },
        deleteDiv: function (id) {
            var d = el(id);
            if (d) { d.parentNode.removeChild(d); }
            var h = scriptHolder(id, false);
            if (h) { h.parentNode.removeChild(h); }
        },
        cloneDiv: function (sourceId, newId, x, y) {
            var s = el(sourceId);
            if (!s) { return; }
            var h = scriptHolder(sourceId, false);
            api.addDiv(newId, x, y, s.innerHTML, h ? h.value : "");
        },
        getDivHtml: function (id) { var d = el(id); return d ? d.innerHTML : null; },
        getMainHtml: function () { var m = main(); return m ? m.outerHTML : ""; },
        getNavigatorHtml: function () { var n = el("navigator"); return n ? n.outerHTML : ""; },
        getScripts: function () {
            var all = "";
            var list = el("scripts") ? el("scripts").children : [];
            for (var i = 0; i < list.length; i++) { all += list[i].value || list[i].textContent; }
            return all;
        },
        loadScripts: function (loadId, files) {
            var pending = files.length;
            loads[loadId] = { done: pending === 0, then: [] };
            files.forEach(function (file) {
                var s = document.createElement("script");
                s.id = file;
                s.src = file;
                s.onload = s.onerror = function () {
                    if (--pending === 0) {
                        loads[loadId].done = true;
                        loads[loadId].then.forEach(function (fn) { fn(); });
                    }
                };
                document.head.appendChild(s);
            });
        },
        // a customized component's CSS files: a head link each, whose id is the file, as packing takes them
        loadStyles: function (files) {
            files.forEach(function (file) {
                if (!el(file)) {
                    var l = document.createElement("link");
                    l.id = file;
                    l.rel = "stylesheet";
                    l.href = file;
                    document.head.appendChild(l);
                }
            });
        },
        getCustomizeStyles: function () { return headFiles("link"); },
        getCustomizeScripts: function () { return headFiles("script"); },
        afterLoad: function (loadId, fn) {
            if (!loads[loadId] || loads[loadId].done) { fn(); } else { loads[loadId].then.push(fn); }
        },
        updateCompanyInfo: function (company) { document.body.setAttribute("data-company", company || ""); },
        moveDiv: function (id, x, y) { var d = el(id); if (d) { d.style.left = px(x); d.style.top = px(y); } },
        resizeDiv: function (id, w, h) { var d = el(id); if (d) { d.style.width = px(w); d.style.height = px(h); } },
        resizePageDiv: function (id, w, h) { var m = main(); if (m) { m.style.width = px(w); m.style.height = px(h); } },
        rotate: function (id, deg) { var d = el(id); if (d) { d.style.transform = "rotate(" + deg + "deg)"; } },
        rotateLine: function (id, deg, x, y) { data(id, "rotate", deg); },
        updateZIndex: function (id, z) { var d = el(id); if (d && d !== main()) { d.style.zIndex = z; } },
        updateBgColor: function (id, c) { css(id, "backgroundColor", c); },
        updateFontColor: function (id, c) { css(id, "color", c); },
        updateFont: function (id, family, style, size) {
            var b = body(id);
            if (!b) { return; }
            b.style.fontFamily = family;
            b.style.fontWeight = (style & 1) ? "bold" : "normal";
            b.style.fontStyle = (style & 2) ? "italic" : "normal";
            b.style.fontSize = px(size);
        },
        updateText: function (id, text) { setAll(id, ".text", function (t) { t.innerHTML = text; }); },
        updateTextAlign: function (id, a) { css(id, "textAlign", ALIGNS[a] || a); },
        updateBorderWidth: function (id, w) { css(id, "borderWidth", w); },
        updateBorderStyle: function (id, s) { css(id, "borderStyle", BORDER_STYLES[s] || s); },
        updateBorderColor: function (id, c) { css(id, "borderColor", c); },
        updateAlpha: function (id, a) { css(id, "opacity", (100 - parseFloat(a)) / 100); },
        updateBgImg: function (id, url) {
            var b = body(id);
            var image = b && (b.tagName === "IMG" ? b : b.querySelector("img.image"));
            if (image) { image.src = url; } else { css(id, "backgroundImage", "url(" + url + ")"); }
            pic(id, "bg_image", url);
        },
        updatePageBgImg: function (url) {
            var m = main();
            if (!m) { return; }
            m.style.backgroundImage = url ? "url(" + url + ")" : "";
            if (url) { m.setAttribute("bg_image", url); } else { m.removeAttribute("bg_image"); }
        },
        updateOnImage: function (id, url) { setAll(id, "img.on", function (i) { i.src = url; }); pic(id, "on_image", url); },
        updateOffImage: function (id, url) { setAll(id, "img.off", function (i) { i.src = url; }); pic(id, "off_image", url); },
        updateOnText: function (id, text) { setAll(id, ".on-text", function (t) { t.innerHTML = text; }); },
        updateOffText: function (id, text) { setAll(id, ".off-text", function (t) { t.innerHTML = text; }); },
        updateLineColor: function (id, c) { setAll(id, "polyline", function (l) { l.setAttribute("stroke", c); }); },
        updateLineWeight: function (id, w) { setAll(id, "polyline", function (l) { l.setAttribute("stroke-width", w); }); },
        updateLineDash: function (id, dash) { setAll(id, "polyline", function (l) { l.setAttribute("stroke-dasharray", dash); }); },
        updateLineAlpha: function (id, a) { setAll(id, "polyline", function (l) { l.setAttribute("stroke-opacity", (100 - parseFloat(a)) / 100); }); },
        insertNavItem: function (id, position, html) {
            var list = el("navList");
            var li = el(id) || document.createElement("li");
            li.id = id;
            li.className = "udw-comp nav-item";
            li.innerHTML = html || "";
            var items = list.children;
            if (position >= 0 && position < items.length && items[position] !== li) {
                list.insertBefore(li, items[position]);
            } else if (li.parentNode !== list) {
                list.appendChild(li);
            }
        },
        sortNavItems: function (id, position, isMoveDown) {
            var li = el(id);
            var list = el("navList");
            if (!li) { return; }
            list.removeChild(li);
            var items = list.children;
            if (position < items.length) { list.insertBefore(li, items[position]); } else { list.appendChild(li); }
        },
        updateNavDisplayStyle: function (id, right) { var n = el("navigator"); if (n) { n.className = right === "1" || right === "true" ? "nav-right" : "nav-left"; } },
        updateNavItemLink: function (id, link, text) {
            setAll(id, "a", function (a) { a.setAttribute("href", link ? link + ".htm" : "#"); if (text) { a.innerHTML = text; } });
        },
        updateNavItmeText: function (id, text) { setAll(id, "a", function (a) { a.innerHTML = text; }); },
        updateNavItemFontColor: function (id, c) { setAll(id, "a", function (a) { a.style.color = c; }); },
        updateNavFontColor: function (id, c) { var n = el("navigator"); if (n) { n.style.color = c; } },
        updateAnalogDateTimeFormat: function (id, f) {
            var sample = { ymd: "2000-01-01", hms: "00:00:00", dhms: "Sat. 00:00:00" }[f] || "2000-01-01 00:00:00";
            setAll(id, ".value", function (v) { v.innerHTML = sample; });
            data(id, "updateAnalogDateTimeFormat", f);
        },
        updateAnalogTextDemo: function (id, display, symbol, place) {
            setAll(id, ".value", function (v) { if (v.tagName === "INPUT") { v.setAttribute("value", display); } else { v.innerHTML = display; } });
            data(id, "updateAnalogTextDemo", symbol + "," + place);
        },
        updateConnectedText: function (id, text) { setAll(id, ".connected-text", function (t) { t.innerHTML = text; }); },
        updateConnectedImage: function (id, url) { setAll(id, "img.connected", function (i) { i.src = url; }); pic(id, "connected_image", url); },
        updateDisconnectedImage: function (id, url) { pic(id, "disconnected_image", url); },
        updateManualRefreshTriggerImage: function (id, url) { setAll(id, "img.trigger", function (i) { i.src = url; }); pic(id, "manual_refresh_trigger_image", url); },
        updateManualRefreshingImage: function (id, url) { pic(id, "manual_refreshing_image", url); },
        updateAutoRefreshIntervalTime: function (id, t) {
            setAll(id, ".interval", function (i) { i.innerHTML = t; });
            data(id, "updateAutoRefreshIntervalTime", t);
        },
        updateSliderBgImage: function (id, url) { css(id, "backgroundImage", "url(" + url + ")"); pic(id, "bar_img", url); },
        updateSliderHandlerImage: function (id, url) { setAll(id, "img.handle", function (i) { i.src = url; }); pic(id, "hdl_img", url); },
        updateAnalogValBarColor: function (id, c) { setAll(id, ".bar", function (b) { b.style.backgroundColor = c; }); },
        updateUrl: function (id, url) { setAll(id, "a", function (a) { a.setAttribute("href", url); }); }
    };

    // Other names the editor calls for the same changes.
    api.resizeAnalogDiv = api.resizeAnalogBarDiv = api.resizeDiv;
    api.updateAnalogBgColor = api.updateBgColor;
    api.updateBarBorderColor = api.updateBorderColor;
    api.updateAnalogBarFontColor = api.updateAnalogScaleTimeFontColor = api.updateFontColor;
    api.updateAnalogBarFontStyle = api.updateAnalogScaleTimeFontStyle = api.updateFont;
    api.SwitchButtonOffText = api.updateCustomOnOffText = api.updateOffText;

    // Any other update keeps its value on the component's div, for the runtime page. A call about a
    // component whose files are still loading waits for them, as its div does (loadScripts' id).
    return new Proxy(api, {
        get: function (target, name) {
            var fn = target[name] || function (id) { data(id, String(name), Array.prototype.slice.call(arguments, 1).join(",")); };
            return function (id) {
                var load = loads[id + "_load"], args = arguments;
                if (load && !load.done) { load.then.push(function () { fn.apply(target, args); }); return; }
                return fn.apply(target, args);
            };
        }
    });
})();
