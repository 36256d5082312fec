package com.ixsavo.baselibrary;

import android.app.Application;

public class BaseApplication extends Application {
    /**
     * 代码模式
     */
    public static final RunMode mode = RunMode.valueOf(System.getProperty("run.mode", RunMode.OEM.name()));

    /**
     * mode is static final: it is read once, from the system property run.mode (NORMAL or OEM,
     * OEM when unset), when the class is loaded, and every check against it holds for the run.
     */
    public enum RunMode {
        NORMAL,
        /**
         * 定制版
         */
        OEM
    }
}
