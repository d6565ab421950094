/* Helpers of the runtime pages. */
var utilityJs = {
    pad: function (n, width) { var s = String(n); while (s.length < width) { s = "0" + s; } return s; },
    toFixed: function (value, decimals) { return Number(value).toFixed(Number(decimals) || 0); }
};
