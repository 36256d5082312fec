package com.ixsavo.baselibrary;

import android.app.Application;

public class BaseApplication extends Application {
    /**
     * 代码模式
     */
    public static final RunMode mode = RunMode.OEM;

    /**
     * mode is static final, so every check against it is fixed when the library is built.
     */
    public enum RunMode {
        NORMAL,
        /**
         * 定制版
         */
        OEM
    }
}
