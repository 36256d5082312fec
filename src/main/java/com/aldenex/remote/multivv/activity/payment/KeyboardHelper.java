/*
 * Hides the soft keyboard when the input method is active and then posts a fixed message code to
 * the given Handler, so the caller's handler runs its follow-up step either way. The two methods
 * differ only in the code sent, 400 or 300.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public static void hideKeyboardThenSend400(Activity activity, View view, Handler hand) {
        InputMethodManager imm;
        // With no input method service nothing is posted, so the caller's follow-up step never
        // runs.
        if ((imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)) == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            hand.sendEmptyMessageDelayed(400, 0);
        } else {
            hand.sendEmptyMessage(400);
        }
    }

    public static void hideKeyboardThenSend300(Activity activity, View view, Handler hand) {
        InputMethodManager imm;
        if ((imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)) == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            hand.sendEmptyMessageDelayed(300, 0);
        } else {
            hand.sendEmptyMessage(300);
        }
    }
}
