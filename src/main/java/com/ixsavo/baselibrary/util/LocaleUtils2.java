/*
 * Derives three-letter language and country codes from the device's default locale, and adds small
 * string helpers: a two-character prefix, a spaced hex dump of a string's bytes and a
 * playback-time formatter. Each locale lookup tries the ISO three-letter code, then the short
 * code, then a fixed default if both throw. getIso3Language also forces chi for any locale with
 * country CN and rewrites several terminology codes to bibliographic ones, which getLanguageCode
 * does not.
 */
package com.ixsavo.baselibrary.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleUtils2 {

    private LocaleUtils2() {
    }

    private static class LocaleUtilsHolder {
        private static final LocaleUtils2 INSTANCE = new LocaleUtils2();
    }

    public static LocaleUtils2 getInstance() {
        return LocaleUtils2.LocaleUtilsHolder.INSTANCE;
    }

    public static String getIso3Language(){
        String iso3Language;
        try {
            iso3Language = Locale.getDefault().getISO3Language().toLowerCase();
        } catch (MissingResourceException unused) {
            try {
                iso3Language = Locale.getDefault().getLanguage().toLowerCase();
            } catch (MissingResourceException unused2) {
                iso3Language = "eng";
            }
        }
        // The country check runs after the lookup and overrides any language, so a CN locale gives
        // chi even with English selected.
        if ("CN".equals(Locale.getDefault().getCountry())) {
            return "chi";
        }
        // 转换为 ISO 639-2 的 B 代码
        switch (iso3Language) {
            // e.g. a German locale gives deu from getISO3Language, which leaves here as ger; any
            // code not listed is returned unchanged.
            case "sqi":
                return "alb";
            case "hye":
                return "arm";
            case "eus":
                return "baq";
            case "mya":
                return "bur";
            case "ces":
                return "cze";
            case "nld":
                return "dut";
            case "fra":
                return "fre";
            case "kat":
                return "geo";
            case "deu":
                return "ger";
            case "ell":
                return "gre";
            case "isl":
                return "ice";
            case "jaw":
                return "jav";
            case "mkd":
                return "mac";
            case "mri":
                return "mao";
            case "msa":
                return "may";
            case "fas":
                return "per";
            case "ron":
                return "rum";
            case "srp":
                return "scc";
            case "hvr":
                return "scr";
            case "slk":
                return "slo";
            case "bod":
                return "tib";
            case "cym":
                return "wel";
            default:
                break;
        }
        return iso3Language;
    }

    public static String getIso3Country(){
        String iso3country;
        try {
            // Keeps the locale's upper case and gives an empty string when the locale has no
            // country.
            iso3country = Locale.getDefault().getISO3Country();
        } catch (MissingResourceException unused) {
            try {
                iso3country = Locale.getDefault().getCountry();
            } catch (MissingResourceException unused2) {
                iso3country = "ASM";
            }
        }
        return iso3country;
    }

    /**
     * Same lookup and fallbacks as the start of getIso3Language, without the CN rule or the
     * rewriting, so a German locale gives deu here.
     */
    public static String getLanguageCode() {
        String language;
        try {
            language = Locale.getDefault().getISO3Language().toLowerCase();
        } catch (MissingResourceException unused) {
            try {
                language = Locale.getDefault().getLanguage().toLowerCase();
            } catch (MissingResourceException unused2) {
                language = "eng";
            }
        }
        return language;
    }

    /**
     * First two characters, or an empty string for null or shorter input; the result is logged
     * under the TRANSPORT_PROTOCOL tag.
     */
    public static String getProtocolPrefix(String serverUrl) {
        String protocol = "";
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.length() >= 2) {
            protocol = serverUrl.substring(0, 2);
        }
        Logger.logInfoTag("TRANSPORT_PROTOCOL", "protocol:" + protocol);
        return protocol;
    }

    /**
     * Encodes the string's bytes in the platform default charset as upper-case hex pairs separated
     * by single spaces, e.g. AB gives 41 42; an empty string gives an empty result.
     */
    public static String bytesToHex(String fe) {
        char[] hex = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = fe.getBytes();
        int bit;
        for (byte b : bs) {
            // Masking before the shift stops a negative byte from sign-extending: 0xE4 is -28, and
            // (-28 & 0xF0) >> 4 is 14, which picks E.
            bit = (b & 0x0F0) >> 4;
            sb.append(hex[bit]);
            bit = b & 0x0F;
            sb.append(hex[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 格式化播放时长
     *
     * @param ms 媒体时长
     * @return 格式化时间
     */
    public String formatDuration(Long ms) {
        // ms must not be null since it is unboxed, and partial seconds are dropped. Hours appear
        // only when non-zero, so 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05; hours of
        // 100 or more print in full.
        int ss = 1000;

        int second = (int) (ms / ss);
        int hour = second / 3600;
        int minute = (second - hour * 3600) / 60;
        second = second - hour * 3600 - minute * 60;

        StringBuilder sb = new StringBuilder();
        if (hour != 0) {
            // 针对时分秒 如果只有个位数,则补0
            if (hour > 9) {
                sb.append(hour).append(":");
            } else {
                sb.append(0).append(hour).append(":");
            }
        }
        // 针对时分秒 如果只有个位数,则补0
        if (minute > 9) {
            sb.append(minute).append(":");
        } else {
            sb.append(0).append(minute).append(":");
        }
        // 针对时分秒 如果只有个位数,则补0
        if (second > 9) {
            sb.append(second);
        } else {
            sb.append(0).append(second);
        }
        return sb.toString();
    }
}
