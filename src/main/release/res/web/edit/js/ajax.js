/* Requests to the device's web server. */
var ajaxJs = {
    request: function (method, url, data, ok) {
        var xhr = new XMLHttpRequest();
        xhr.open(method, url, true);
        xhr.setRequestHeader("Content-Type", "text/plain");
        xhr.onreadystatechange = function () {
            if (xhr.readyState === 4 && xhr.status === 200 && ok) { ok(xhr.responseText); }
        };
        xhr.send(data || null);
    },
    post: function (url, data, ok) { ajaxJs.request("POST", url, data, ok); },
    get: function (url, ok) { ajaxJs.request("GET", url, null, ok); }
};
