/*
 * Static helper that turns a response body into BaseInfo and returns null for empty or malformed
 * input.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;

import com.zalmevik.service.push.bean.BaseInfo;
import com.zalmevik.service.push.bean.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the result of a JSON response, {"response":{"resultCode":..., "errorCode":...,
 * "errorDesc":...}} or the same members at the top level.
 */
public class BaseJsonParser {

	public static BaseInfo parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			// A "response" member that is not an object is ignored, and the top level is read
			// instead.
			if (o.optJSONObject("response") != null) {
				o = o.optJSONObject("response");
			}
			BaseInfo info = new BaseInfo();
			// optString gives "" for a missing resultCode, so the status is then empty rather than
			// null.
			info.setStatus(o.optString("resultCode").trim());
			// ErrorInfo is set only when errorCode is present; a missing errorDesc becomes "".
			if (o.has("errorCode")) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(o.optString("errorCode"));
				errorInfo.setErrorName(o.optString("errorDesc"));
				info.setErrorInfo(errorInfo);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
