// Stand-in for the card-scanner SDK's entry point (outside code no registry serves): init keeps
// the application context and the API key for the scanner screen; it checks no key and scans
// nothing.
package com.dyneti.android.dyscan;

import android.content.Context;

public class DyScan {

    private static Context appContext;
    private static String apiKey;

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        apiKey = key;
    }
}
