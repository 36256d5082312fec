/*
 * Groups the string keys and values exchanged in the setup JSON notifications: page names, the
 * state keys and values inside a notification, network actions, the device-name keywords and the
 * end-of-data marker. All of them are compile-time constants, so callers compare against them by
 * content.
 */
package com.aldenex.remote.multivv.mfte.utils;

/**
 * 所有与FTE相关的常量
 */
public class FteConstant {

    public static final String FTE_DEVICE_KEY_WORD = "MFTE";
    public static final String FTE_DEVICE_KEY_NAME = "VIDAA";

    /**
     * JSON 通知 page
     */
    public static final String PAGE_VOICE = "Voice";
    public static final String PAGE_ACCOUNT = "Account";
    public static final String PAGE_COUNTRY = "Country";
    public static final String PAGE_EULA = "EULA";
    /**
     * Holds the same text as PAGE_EULA, so a received page value of EULA cannot tell the two
     * apart.
     */
    public static final String PAGE_EULA_SEND = "EULA";
    public static final String PAGE_FINISH = "Finish";
    public static final String PAGE_NETWORK = "Network";
    public static final String PAGE_IMPORT = "Import";
    public static final String PAGE_BLUETOOTH = "Bluetooth";
    public static final String PAGE_TVNAME = "TvName";
    public static final String PAGE_ZIPCODE = "ZipCode";
    public static final String PAGE_GUIDE = "NetflixGuide";

    /**
     * 通知内部的state
     */
    public static final String STATE_VOICE = "voice_state";
    public static final String STATE_COUNTRY = "country_state";
    public static final String STATE_EULA = "eula_state";
    public static final String STATE_NETWORK_STATE = "network_state";
    /**
     * This is the one network state key whose value does not end in _state.
     */
    public static final String STATE_NETWORK_CONNNECT = "connect_result";
    public static final String STATE_NAME = "name_state";
    public static final String STATE_NAME_SAME = "same";

    public static final String STATE_TOAST = "toast";
    public static final String STATE_ACCOUNT = "account_state";
    public static final String STATE_ACCOUNT_PROXY = "proxy";
    public static final String STATE_ACCOUNT_BACKUP = "backup";
    /**
     * Has the same value as ACTION_NETWORK_SELECT, so comparing a string against either constant
     * gives the same result.
     */
    public static final String STATE_SELECT = "select";
    public static final String STATE_EULA_DETAIL = "detail";


    /**
     * 通知 action
     */
    public static final String ACTION_NETWORK_WIFILIST = "wifiList";
    public static final String ACTION_NETWORK_SELECT = "select";
    public static final String ACTION_NETWORK_IMPORT = "import";
    public static final String ACTION_NETWORK_ENERGY = "energy";
    public static final String ACTION_NETWORK_REFRESH = "refresh";

    /**
     * FTE 通用常量
     */
    public static final String FTE_DATA_END = "EOM-";
}
