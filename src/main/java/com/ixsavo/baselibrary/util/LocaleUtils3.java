package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils3 {

    /**
     * Returns the string for resId as resolved in English, then puts the previous locale back on
     * the same Resources. A null context gives "".
     */
    public static String getEnglishString(Context context, int resId) {
        if (context != null) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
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

    public static void setLocale(Resources resources, Configuration config, Locale locale) {
        config.locale = locale;
        resources.updateConfiguration(config, null);
    }

}
