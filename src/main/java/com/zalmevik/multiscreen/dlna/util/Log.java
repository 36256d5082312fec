/*
 * Forwards log calls to android.util.Log and returns its result; d and v write only when
 * DLNAConfig.isDebugMode() is true and return 0 otherwise, while e, i and w always write.
 */
package com.zalmevik.multiscreen.dlna.util;

import com.zalmevik.multiscreen.dlna.config.DLNAConfig;

public class Log {
	
	public static int d(String tag, String msg) {
		// The mode is queried on each call rather than cached here.
		if(!DLNAConfig.isDebugMode()){
			return 0;
		}
		return android.util.Log.d(tag, msg);
	}
	
	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}
	
	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
	
	public static int v(String tag, String msg) {
		if(!DLNAConfig.isDebugMode()){
			return 0;
		}
		return android.util.Log.v(tag, msg);
	}
	
	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}
	
	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, msg, tr);
		
	}
}
