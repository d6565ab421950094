/* Log on from the login box of the login page: the user and password go to the device. */
var loginJs = {
    /* The title property of the login box (id): {"newValue": title}. */
    setTitle: function (id, json) {
        document.getElementById(id).querySelector(".title").textContent = JSON.parse(json).newValue;
    },
    logon: function (button) {
        var box = button.parentNode;
        var user = box.querySelector(".user").value;
        var password = box.querySelector(".password").value;
        ajaxJs.post("/AJAX", "login&user=" + encodeURIComponent(user) + "&password=" + encodeURIComponent(password), function () {
            window.location.href = "main.htm";
        });
    }
};
