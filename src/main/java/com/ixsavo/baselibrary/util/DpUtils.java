/*
 * Static helpers that read the given context's display metrics or call its input method service.
 * Each alias forwards to a single implementation, so a change to dp2px or hideKeyboard reaches
 * every caller.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * dp to pixel conversion, screen size and soft keyboard helpers.
 */
public class DpUtils {

    /** Rounds to the nearest pixel: 16dp at density 2.625 gives 42px. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the display as the context's resources report it, which follows the
        // current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The view's x and y on the screen. */
    public static int[] getLocationOnScreen(View view) {
        // A new two-element array on every call, filled as {x, y} in pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the hide is skipped instead of failing.
        if (imm != null) {
            // The field's window token picks the window whose keyboard is hidden; flag 0 asks for
            // no extra hide behaviour.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }
}
