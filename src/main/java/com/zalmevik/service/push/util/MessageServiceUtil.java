/*
 * Builds request URLs on the host taken from Const, appends the query parameters and, outside the
 * Ali push channel, a sign parameter computed by HiCloudKey over the sorted parameters.
 * setSystemParameters adds the common request fields to a parameter map, and two helpers detect
 * the device vendor from system properties.
 */
package com.zalmevik.service.push.util;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MessageServiceUtil {

	
	/**
	 * 拼接URL
	 */
	public static String assembleUrl(String str) {
		// An empty path gives an empty string rather than a bare host URL.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append("http://"); 
		urlBuilder.append(Const.getDomainName()); 
		urlBuilder.append("/");
		urlBuilder.append(str);
		return urlBuilder.toString();
	}
	
	/**
     * 拼接URL
     */
    public static String assembleUrl(String str, Map<String, String> sortParams) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("http://");
        // Unlike the single-argument form, the Ali push channel switches to a separate host here.
        if (Const.isAliPushChannel()) {
            urlBuilder.append(Const.getDomainNameAli());
        } else {
            urlBuilder.append(Const.getDomainName());
        }
        urlBuilder.append("/");
        urlBuilder.append(str);
        urlBuilder.append("?");

        return getSignUrl(sortParams, urlBuilder);
    }

    public static String getSignUrl(Map<String, String> sortParams, StringBuilder urlBuilder) {

	    if (null != sortParams) {
		    // Removes any existing sign entry from the caller's own map before the loop, so it is
		    // neither sent as a plain parameter nor included in the signing string.
		    sortParams.remove("sign");

		    Set<Map.Entry<String, String>> set = sortParams.entrySet();
		    // Query order follows the map's iteration order; only the signing string is sorted.
		    // Each pair ends with '&', so on the Ali channel the URL ends in '&', or in '?' for an
		    // empty map.
		    for (Map.Entry<String, String> entry : set) {
			    if (TextUtils.isEmpty(entry.getKey())) {
				    continue;
			    }

			    String param = entry.getValue();
			    if (param != null) {
				    try {
					    param = URLEncoder.encode(param, "UTF-8");
				    } catch (UnsupportedEncodingException e1) {
					    e1.printStackTrace();
				    }
			    } else {
				    // A null value is sent as an empty value, while getSignData leaves that key
				    // out of the signing string.
				    param = "";
			    }

			    urlBuilder.append(entry.getKey());
			    urlBuilder.append("=");
			    urlBuilder.append(param);
			    urlBuilder.append("&");
		    }

		    if (!Const.isAliPushChannel()) {
			    // The signature covers the raw, unencoded values while the URL carries encoded
			    // ones; only the resulting sign itself is URL-encoded afterwards.
			    String signString = getSignData(sortParams);
			    String sign = "";
			    try {

				    sign = HiCloudKey.encypt(signString, HiCloudKey.getPublicKey());
				    if (sign != null) {
					    sign = URLEncoder.encode(sign, "UTF-8");
				    } else {
					    sign = "";
				    }

			    } catch (Exception e) {
				    // On failure the URL still ends with sign= and an empty value.
				    e.printStackTrace();
			    }
			    urlBuilder.append("sign");
			    urlBuilder.append("=");
			    urlBuilder.append(sign);
		    }
	    }

	    return urlBuilder.toString();
    }

    public static String getSignData(Map<String, String> params) {

        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sorted in String order, so {"b":"2","a":"1"} gives "a=1&b=2"; pairs with an empty
        // key or value are skipped.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                content.append((i==0?"":"&") + key + "=" + value);
            }

        }
        return content.toString();
    }
	
	/**
	 * 设置系统参数
	 */
	public static HashMap<String, String>
			setSystemParameters(HashMap<String, String> mapParam) {
		// Writes into and returns the caller's map, overwriting any existing entries under these
		// keys.
		mapParam.put("version", "7.4"); 
		// Seconds since the epoch; integer division drops the milliseconds.
		mapParam.put("timeStamp", System.currentTimeMillis() / 1000 + "");  //格式化时间戳精确到秒（无需考虑时区）例如：1377964794
		if (Const.isAliPushChannel()) {
			mapParam.put("format", String.valueOf(1));
		} else {
			mapParam.put("format", String.valueOf(0)); 
		}
		mapParam.put("languageId", "0");
		mapParam.put("sourceType", "1");
		// A new random value on each call, so two requests built from the same map differ.
		mapParam.put("randStr", UUID.randomUUID().toString());
		return mapParam;
	}

	/*小米手机*/
	public static boolean isXM(){
		// Either of the two ro.miui properties holding any non-empty value counts as a match.
		String miui1 = SystemProperties.get("ro.miui.ui.version.code", "");
		String miui2 = SystemProperties.get("ro.miui.ui.version.name", "");

		return !TextUtils.isEmpty(miui1) || !TextUtils.isEmpty(miui2);
	}

	/*华为*/
	public static boolean isHW(){

		Log.d("AliMessageConst","ro.product.brand is "+ SystemProperties.get("ro.product.brand", ""));
		Log.d("AliMessageConst","ro.product.manufacturer is "+ SystemProperties.get("ro.product.manufacturer", ""));
		Log.d("AliMessageConst","ro.product.fingerprintName is "+ SystemProperties.get("ro.product.fingerprintName", ""));
		Log.d("AliMessageConst","ro.config.marketing_name is "+ SystemProperties.get("ro.config.marketing_name", ""));
		Log.d("AliMessageConst","ro.build.id is "+ SystemProperties.get("ro.build.id", ""));
		Log.d("AliMessageConst","net.hostname is "+ SystemProperties.get("net.hostname", ""));

		// Missing properties default to "", and upper-casing makes the substring test ignore case;
		// a match in any one of the six properties is enough.
		return (SystemProperties.get("ro.product.brand", "").toUpperCase().contains("HUAWEI") ||
				SystemProperties.get("ro.product.manufacturer", "").toUpperCase().contains("HUAWEI") ||
				SystemProperties.get("ro.product.fingerprintName", "").toUpperCase().contains("HUAWEI") ||
				SystemProperties.get("ro.config.marketing_name", "").toUpperCase().contains("HUAWEI") ||
				SystemProperties.get("ro.build.id", "").toUpperCase().contains("HUAWEI") ||
				SystemProperties.get("net.hostname", "").toUpperCase().contains("HUAWEI"));
	}


}
