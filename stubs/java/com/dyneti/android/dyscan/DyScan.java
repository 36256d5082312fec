package com.dyneti.android.dyscan;

import android.content.Context;

/** Stand-in for the DyScan card scanner SDK (outside code): there is no scanner to set up. */
public class DyScan {

    public static void init(Context context, String apiKey) {
    }
}
