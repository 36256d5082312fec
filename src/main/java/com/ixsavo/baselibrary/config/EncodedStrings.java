/*
 * Builds string constants when the class loads. It Base64-decodes byte data a given number of
 * times and turns the resulting bytes into a String. Two prefixes are chosen by BaseApplication's
 * run mode.
 */
package com.ixsavo.baselibrary.config;

import android.util.Base64;

import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.util.Logger;

import java.util.Arrays;

/**
 * @hide
 */
public class EncodedStrings {
    public static final String prefixNormal = BaseApplication.mode == BaseApplication.RunMode.NORMAL
            ? "" : "";
    public static final String prefixOther = BaseApplication.mode == BaseApplication.RunMode.NORMAL ?
            "" : "";

    public static final String defaultPrefix = prefixNormal;

    /**
     * Static fields initialize in the order written, so both values are built and logged the first
     * time the class is used.
     */
    public static final String firstValue = buildFirstValue();

    public static final String secondValue = buildSecondValue();

    // Base64-decodes the data the given number of times; empty bytes on malformed input
    public static byte[] decodeRepeated(byte[] data, int count) {
        // A count below one returns the input unchanged, so a zero or negative count never
        // decodes.
        if (count < 1) {
            return data;
        }
        byte[] decode;
        try {
            decode = android.util.Base64.decode(data, 0);
        } catch (IllegalArgumentException e) {
            Logger.logError("fail: " + Arrays.toString(data));
            return "".getBytes();
        }
        if (count == 1) {
            return decode;
        }
        // The recursion depth equals count: for count 2 this call decodes once and recurses with
        // 1, which decodes once more and returns.
        return decodeRepeated(decode, count - 1);
    }

    public static String buildFirstValue() {
        byte[] dataOY = decodeRepeated(new byte[] {}, 2);
        return bytesToString(dataOY);
    }

    public static String buildSecondValue() {
        byte[] dataNY = decodeRepeated(new byte[] {},2);
        return bytesToString(dataNY);
    }


    /**
     * Uses the platform default charset. If conversion throws, the error is logged and the empty
     * initial string is returned. Every result is logged at info level.
     */
    public static String bytesToString(byte[] bytes) {
        String str = "";
        try {
            str = new String(bytes);
        } catch (Exception e) {
            Logger.logErrorException("getString fail: " + Arrays.toString(bytes), e);
        }
        Logger.logInfo("i === string == " + str);
        return str;
    }
}
