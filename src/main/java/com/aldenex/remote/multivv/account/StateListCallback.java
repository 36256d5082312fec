/*
 * Handles the state list response for StateListRequest. A response is accepted only when it
 * parses, its status is "SUCCESS" and its payload has at least one entry. Then the "state_list"
 * flag and the raw response text are stored, which makes CloudApi.loadStateList skip the download
 * later, and AccountManager.fetchSupportSmsList carries on with the original callback. Any other
 * outcome, a network failure included, reports onSmsListResult(false, 1, null).
 */
package com.aldenex.remote.multivv.account;

import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.bean.StateListBean;


class StateListCallback implements RemoteRequest.Callback
{
    final StateListRequest request;
    
    StateListCallback(final StateListRequest request) {
        this.request = request;
    }
    
    @Override
    public void onFailure(final int errorCode) {
        this.request.callback.onSmsListResult(false, 1, null);
    }
    
    @Override
    public void onSuccess(final String response) {
        Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "getStateList:" + response);
        final StateListBean stateListBean = GsonUtil.fromJsonToClass(response,
                StateListBean.class);

        // The checks run left to right, so a null bean, status or payload stops the test before
        // size is read.
        if (stateListBean != null && stateListBean.getStatus() != null && stateListBean.getStatus().equals("SUCCESS") && stateListBean.getPayload() != null && stateListBean.getPayload().size() > 0) {
            SpUtils.putBoolean(this.request.context, "state_list", true);
            SpUtils.putString(this.request.context, "state_list_string", response);
            AccountManager.fetchSupportSmsList(this.request.context, this.request.callback);
        } else {
            this.request.callback.onSmsListResult(false, 1, null);
        }
    }
}
