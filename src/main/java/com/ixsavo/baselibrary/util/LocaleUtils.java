/*
 * Maps the device locale to numeric language codes, reports layout direction, maps a fixed set of
 * long ids to numeric codes and names, and reads string resources in English. getEnglishString and
 * setLocale work as a pair: the first switches the Resources configuration to English through the
 * second, reads the string, then restores the locale it captured.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

/**
 * 显示语言相关工具
 */

public class LocaleUtils {


    /**
     * Returns the code as a string, and the first matching branch wins. English and French compare
     * the bare language with Locale.ENGLISH and Locale.FRENCH, whose toString is "en" and "fr".
     * Any language not listed falls back to "1", the same code as English.
     */
    public static String getLanguageCode() {
        // get current local
        Locale locale = Locale.getDefault();
        String lan = locale.getLanguage();
        // Chinese is matched on language plus country, so "zh_CN" and "zh_TW" get their own codes
        // while a form such as "zh_HK" falls through to "1". Every other language is matched on
        // the language alone.
        String localeString = lan + "_" + locale.getCountry();
        if (localeString.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
            return "0";//中文
        } else if (lan.equalsIgnoreCase(Locale.ENGLISH.toString())) {
            return "1";//英语
        } else if (lan.equalsIgnoreCase(Locale.FRENCH.toString())) {
            return "2";//法语
        } else if ("ru".equalsIgnoreCase(lan)) {
            return "4";//俄语
        } else if ("es".equalsIgnoreCase(lan)) {
            return "6";//西班牙语
        } else if ("de".equalsIgnoreCase(lan)) {
            return "7";//德语
        } else if (localeString.equals(Locale.TRADITIONAL_CHINESE.toString())) {
            return "8";//繁体中文
        } else if ("th".equalsIgnoreCase(lan)) {
            return "11";//泰语
        } else if ("it".equalsIgnoreCase(lan)) {
            return "12";//意大利
        } else if ("nl".equalsIgnoreCase(lan)) {
            return "13";//荷兰语
        } else if ("pt".equalsIgnoreCase(lan)) {
            return "14";//葡萄牙语
        } else if ("cs".equalsIgnoreCase(lan)) {
            return "15";//捷克语
        } else if ("hu".equalsIgnoreCase(lan)) {
            return "16";//匈牙利语
        } else if ("bg".equalsIgnoreCase(lan)) {
            return "18";//保加利亚
        } else if ("ms".equalsIgnoreCase(lan)) {
            return "20";//马来西亚
        } else if ("tr".equalsIgnoreCase(lan)) {
            return "22";//土耳其
        } else if ("uz".equalsIgnoreCase(lan)) {
            return "24";//乌兹别克共和国
        } else if ("nb".equalsIgnoreCase(lan)) {
            return "25";//挪威
        } else if ("sv".equalsIgnoreCase(lan)) {
            return "26";//瑞典
        } else if ("da".equalsIgnoreCase(lan)) {
            return "27";//丹麦
        } else if ("fi".equalsIgnoreCase(lan)) {
            return "28";//芬兰
        } else if ("vi".equalsIgnoreCase(lan)) {
            return "29";//越南语
        } else if ("uk".equalsIgnoreCase(lan)) {
            return "33";//乌克兰
        } else if ("sk".equalsIgnoreCase(lan)) {
            return "34";//斯洛伐克语
        } else if ("pl".equalsIgnoreCase(lan)) {
            return "35";//波兰语
        }
        return "1";
    }

    /**
     * 判断当前系统语言是否为从右到左的语言
     */
    public static boolean isRightToLeft() {
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // getLayoutDirectionFromLocale returns ViewCompat.LAYOUT_DIRECTION_RTL, which is 1, for
        // right-to-left scripts.
        return directionality == 1;
    }

    /**
     * Unknown ids give -1000; 60001 and 60007 both map to 3.
     */
    public static int getCodeForId(long id) {
        int iconType = -1000;
        if (id == 60001L) {
            iconType = 3;
        } else if (id == 60002L) {
            iconType = 179;
        } else if (id == 60003L) {
            iconType = 231;
        } else if (id == 60004L) {
            iconType = 2;
        } else if (id == 60005L) {
            iconType = 162;
        } else if (id == 60006L) {
            iconType = 9;
        } else if (id == 60007L) {
            iconType = 3;
        } else if (id == 60008L) {
            iconType = 4;
        }
        return iconType;
    }

    /**
     * Unknown ids give an empty string. 60001 and 60007 map to the same name, matching their
     * shared code in getCodeForId.
     */
    public static String getNameForId(long id) {
        String name = "";
        if (id == 60001L) {
            name = "Youtube";
        } else if (id == 60002L) {
            name = "Hungama";
        } else if (id == 60003L) {
            name = "DevianArt";
        } else if (id == 60004L) {
            name = "Amazon";
        } else if (id == 60005L) {
            name = "DAZA";
        } else if (id == 60006L) {
            name = "vewd";
        } else if (id == 60007L) {
            name = "Youtube";
        } else if (id == 60008L) {
            name = "vudu";
        }
        return name;
    }


    /**
     * Returns the string for resId as resolved in English, then puts the previous locale back on
     * the same Resources. A null context gives "".
     */
    public static String getEnglishString(Context context, int resId) {
        if (context != null) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // config is the Resources' own Configuration and is changed in place, so the locale
            // must be captured before the switch to be restored afterwards.
            Locale originalLocale = config.locale;

            // 设置英语语言
            setLocale(resources, config, Locale.ENGLISH);
            // Must be read between the two setLocale calls, while the configuration is English.
            String englishString = resources.getString(resId);

            // 恢复原语言
            setLocale(resources, config, originalLocale);
            return englishString;
        }

        return "";
    }

    /**
     * Writes the locale into config and pushes it to resources, so every later lookup through
     * those Resources uses that locale until it is set again.
     */
    public static void setLocale(Resources resources, Configuration config, Locale locale) {
        config.locale = locale;
        resources.updateConfiguration(config, null);
    }
}
