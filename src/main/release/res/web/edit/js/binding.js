/* Components bound to a tag show its value: every second the page asks the device for the values of its block addresses. */
var bindingJs = {
    components: function () { return document.querySelectorAll("[data-updateblockaddress]"); },
    refresh: function () {
        var list = bindingJs.components();
        if (list.length === 0) { return; }
        var addresses = [];
        for (var i = 0; i < list.length; i++) { addresses.push(list[i].getAttribute("data-updateblockaddress")); }
        ajaxJs.post("/AJAX", "getvalues&" + addresses.join(";"), function (text) {
            var values = text.split(";");
            for (var j = 0; j < list.length && j < values.length; j++) {
                renderJs.setDigitalData(list[j].id, values[j]);
            }
        });
    },
    start: function () { window.setInterval(bindingJs.refresh, 1000); }
};
