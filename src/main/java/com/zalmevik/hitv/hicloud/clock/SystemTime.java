/*
 * Lazily created singleton whose only method returns the device clock.
 */
package com.zalmevik.hitv.hicloud.clock;

import android.app.Application;

/**
 * The clock that push reports stamp receipt times with. No time server is
 * known to this app, so it reads the device clock.
 */
public class SystemTime {
	private static volatile SystemTime instance = null;

	private SystemTime() {
	}

	/**
	 * Double-checked locking on the volatile field creates a single instance; app and deviceId are
	 * never used.
	 */
	public static SystemTime getInstance(Application app, String deviceId) {
		if (instance == null) {
			synchronized (SystemTime.class) {
				if (instance == null) {
					instance = new SystemTime();
				}
			}
		}
		return instance;
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
