/* The customized components of the pages register their runtime functions here, by name. */
var mapJs = {};
