// apiService.js as shipped: used until checkScriptUpdate has fetched the cloud's copy. It knows
// no API address, so each API tile is answered as failed (no titles) and the screen goes on.
function checkAPI(apis, device) {
  JSON.parse(apis).forEach(function (api) {
    justTest.ApiHandler(JSON.stringify({module: 'api', httpStatus: 0, status: 'FAIL', apiInfoIn: api, data: []}));
  });
}
