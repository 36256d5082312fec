/*
 * Static, process-wide store of SDK settings and device identities. Each value stays null or false
 * until its setter runs, and every getter returns the current value, so the setters must run
 * first. Fixed device facts come from Build, and the notification setting comes from
 * NotificationManagerCompat through the SDK's Application.
 */
package com.zalmevik.service.push.util;

import android.app.Application;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalmevik.service.push.MessageServiceSDK;

/**
 * Settings and identities of the push SDK, shared by its services, screens and reports. The
 * back end's address (host[:port]) is the domain name given to startPushService or setDomainName;
 * no address is built in.
 */
public class Const {
	private static String domainName = null;
	private static String logDomainUrl = null;
	private static String aliAppKey = null;
	private static String aliAppSecret = null;
	private static String aliDeviceId = null;
	private static String appAccount = null;
	private static String appPackageName = null;
	private static String appVersionCode = null;
	private static String hisenseDeviceId = null;
	private static String tvDeviceId = null;
	private static String osVersion = null;
	/**
	 * Both flags default to false.
	 */
	private static boolean isAliPushChannel = false;
	private static boolean isAliPushDiagnosis = false;

	public static String getDomainName() {
		return domainName;
	}

	/**
	 * Also serves getDomainNameAli, so a change here moves both kinds of requests.
	 */
	public static void setDomainName(String domain) {
		domainName = domain;
	}

	/** The Ali-channel requests go to the same back end. */
	public static String getDomainNameAli() {
		return domainName;
	}

	public static String getLogDomainUrl() {
		return logDomainUrl;
	}

	/**
	 * Kept separate from domainName and has no default.
	 */
	public static void setLogDomainUrl(String url) {
		logDomainUrl = url;
	}

	public static String getAliAppKey() {
		return aliAppKey;
	}

	public static void setAliAppKey(String key) {
		aliAppKey = key;
	}

	public static String getAliAppSecret() {
		return aliAppSecret;
	}

	public static void setAliAppSecret(String secret) {
		aliAppSecret = secret;
	}

	public static String getAliDeviceId() {
		return aliDeviceId;
	}

	public static void setAliDeviceId(String id) {
		aliDeviceId = id;
	}

	public static String getAppAccount() {
		return appAccount;
	}

	public static void setAppAccount(String account) {
		appAccount = account;
	}

	public static String getAppPackageName() {
		return appPackageName;
	}

	public static void setAppPackageName(String name) {
		appPackageName = name;
	}

	public static String getAppVersionCode() {
		return appVersionCode;
	}

	public static void setAppVersionCode(String code) {
		appVersionCode = code;
	}

	public static String getHisenseDeviceId() {
		return hisenseDeviceId;
	}

	public static void setHisenseDeviceId(String id) {
		hisenseDeviceId = id;
	}

	public static String getTvDeviceId() {
		return tvDeviceId;
	}

	public static void setTvDeviceId(String id) {
		tvDeviceId = id;
	}

	public static String getOsVersion() {
		return osVersion;
	}

	public static void setOsVersion(String version) {
		osVersion = version;
	}

	public static boolean isAliPushChannel() {
		return isAliPushChannel;
	}

	public static void setIsAliPushChannel(boolean ali) {
		isAliPushChannel = ali;
	}

	public static boolean isAliPushDiagnosis() {
		return isAliPushDiagnosis;
	}

	public static void setIsAliPushDiagnosis(boolean diagnosis) {
		isAliPushDiagnosis = diagnosis;
	}

	/** Whether the user lets the app show notifications. */
	public static boolean isPushEnabled() {
		Application app = MessageServiceSDK.getApp();
		// False before MessageServiceSDK has an Application; otherwise the system's current
		// notification setting, read on every call.
		return app != null && NotificationManagerCompat.from(app).areNotificationsEnabled();
	}

	/**
	 * Build values are fixed for the device and read on each call.
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getUa() {
		// The http.agent system property, Android's default HTTP user agent; null if the property
		// is unset.
		return System.getProperty("http.agent");
	}
}
