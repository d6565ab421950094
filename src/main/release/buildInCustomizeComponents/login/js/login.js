/* Log on from the login box of the login page: the user and password go to the device. */
var loginJs = {
    logon: function (button) {
        var box = button.parentNode;
        var user = box.querySelector(".user").value;
        var password = box.querySelector(".password").value;
        ajaxJs.post("/AJAX", "login&user=" + encodeURIComponent(user) + "&password=" + encodeURIComponent(password), function () {
            window.location.href = "main.htm";
        });
    }
};
