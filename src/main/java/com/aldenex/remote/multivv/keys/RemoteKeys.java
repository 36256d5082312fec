/*
 * Holds the string codes for remote-control buttons as public static fields, grouped as colour,
 * power, volume, text-entry, navigation and digit keys.
 */
package com.aldenex.remote.multivv.keys;

public class RemoteKeys {
    /**
     * Yellow and blue are declared here, while red and green are declared at the end of the class.
     */
    public static String YELLOW_KEY = "KEY_YELLOW";
    public static String BLUE_KEY = "KEY_BLUE";
    public static String POWER_KEY = "KEY_POWER";
    /**
     * VOICE_DOWN/VOICE_UP and VOLUME_DOWN/VOLUME_UP are separate constants with different values,
     * so the two pairs are not interchangeable.
     */
    public static String VOICE_DOWN_KEY = "KEY_VOICEDOWN";
    public static String VOICE_UP_KEY = "KEY_VOICEUP";
    /**
     * ENTER, SPACE and BACKSPACE have no "KEY_" prefix, so a value cannot be rebuilt by adding
     * that prefix to a name.
     */
    public static String ENTER_KEY = "ENTER";
    public static String SPACE_KEY = "SPACE";
    public static String BACKSPACE_KEY = "BACKSPACE";
    public static String HOME_KEY = "KEY_HOME";
    public static String MUTE_KEY = "KEY_MUTE";
    public static String CHANNEL_UP_KEY = "KEY_CHANNELUP";
    public static String CHANNEL_DOWN_KEY = "KEY_CHANNELDOWN";
    public static String VOLUME_DOWN_KEY = "KEY_VOLUMEDOWN";
    public static String VOLUME_UP_KEY = "KEY_VOLUMEUP";


    public static String RETURNS_KEY = "KEY_RETURNS";
    public static String MENU_KEY = "KEY_MENU";
    public static String DOWN_KEY = "KEY_DOWN";
    public static String LEFT_KEY = "KEY_LEFT";
    public static String RIGHT_KEY = "KEY_RIGHT";
    public static String UP_KEY = "KEY_UP";
    public static String OK_KEY = "KEY_OK";


    //数字键
    public static String DIGIT_0_KEY = "KEY_0";
    public static String DIGIT_1_KEY = "KEY_1";
    public static String DIGIT_2_KEY = "KEY_2";
    public static String DIGIT_3_KEY = "KEY_3";
    public static String DIGIT_4_KEY = "KEY_4";
    public static String DIGIT_5_KEY = "KEY_5";
    public static String DIGIT_6_KEY = "KEY_6";
    public static String DIGIT_7_KEY = "KEY_7";
    public static String DIGIT_8_KEY = "KEY_8";
    public static String DIGIT_9_KEY = "KEY_9";
    /**
     * The channel-dot key sits with the digits but has its own code, not a digit value.
     */
    public static String CHANNEL_DOT_KEY = "KEY_CHANNELDOT";

    public static String RED_KEY = "KEY_RED";
    public static String GREEN_KEY = "KEY_GREEN";


}
