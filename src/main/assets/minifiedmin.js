// Helpers for apiService.js: getJSON(url, done) calls done(httpStatus, parsed reply or null).
function getJSON(url, done) {
  var xhr = new XMLHttpRequest();
  xhr.open('GET', url);
  xhr.onload = function () {
    var reply = null;
    try { reply = JSON.parse(xhr.responseText); } catch (e) {}
    done(xhr.status, reply);
  };
  xhr.onerror = function () { done(0, null); };
  xhr.send();
}
