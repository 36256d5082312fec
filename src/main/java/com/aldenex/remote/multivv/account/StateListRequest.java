/*
 * Sends the state list request once CloudApi.withAccessToken supplies a token. It keeps the
 * context and account callback that StateListCallback reads back after the response. It builds the
 * common parameters with the phone's device id, then adds the token, the current domain md5 and
 * empty area fields. The request is logged without the token and posted to the state list URL,
 * with StateListCallback handling the answer.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;

import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.aldenex.remote.multivv.callback.AccountCallback;

import java.util.HashMap;

final class StateListRequest implements CloudApi.TokenCallback
{
    final Context context;
    final AccountCallback callback;
    
    StateListRequest(final Context _context, final AccountCallback _callback) {
        this.context = _context;
        this.callback = _callback;
    }
    
    @Override
    public void onAccessToken(final String accessToken) {
        final HashMap<String, String> params = CloudApi.buildCommonParams(true, this.context);

        params.put("accessToken", accessToken);
        params.put("areaCode", "");
        params.put("md5", DomainConfig.getInstance(this.context).getMd5());
        params.put("areaNameCh", "");
        params.put("areaNameEn", "");
        // the access token is kept out of the log
        final HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("accessToken");
        Logger.logInfoTag("IMPORTANT_HTTP_REQUEST_INFO", "getStateList:" + loggedParams.toString());
        RemoteRequest.request(true, null, params, DomainConfig.getInstance(this.context).getStateListUrl(), new StateListCallback(this), true);
    }
}
