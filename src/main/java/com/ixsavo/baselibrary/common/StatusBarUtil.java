/*
 * Gives an activity a tinted status bar, choosing its steps by Android version. applyStatusBar
 * sets the translucent-status flag on KitKat and later, then creates a StatusBarHelper for the
 * activity. On Lollipop and later it then clears that flag, lays content out behind a transparent
 * status bar and colors the navigation bar. Last, the helper tints the status bar with the given
 * color resource. applyDefaultStatusBar does the same using u6_gray8.
 */
package com.ixsavo.baselibrary.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixsavo.baselibrary.R;

public class StatusBarUtil {
    public static volatile StatusBarUtil instance;

    public static StatusBarUtil getInstance() {
        if (instance == null) {
            synchronized (StatusBarUtil.class) {
                if (instance == null) {
                    instance = new StatusBarUtil();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent-status bit, and AND with its complement clears only that
        // bit, so all other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTransparentStatusBar(Activity activity) {
        // Set transparent status bar
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        // The translucent flag set earlier is cleared here because setStatusBarColor has no effect
        // while a window has FLAG_TRANSLUCENT_STATUS.
        setTranslucentFlag(activity, false);
        // Lets content draw behind the status bar while keeping the system insets reported as
        // stable.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without this flag, the status bar and navigation bar colors set next are not drawn by
        // the window.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        win.setNavigationBarColor(
                activity.getResources().getColor(R.color.u6_gray8));
    }

    public void applyDefaultStatusBar(Activity activity) {
        applyStatusBar(activity, R.color.u6_gray8);
    }

    public void applyStatusBar(Activity act, int colorResId) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(act, true);
        }
        // Created after the translucent flag is set on KitKat and later, but before the Lollipop
        // step clears it.
        StatusBarHelper sysBarHelper = new StatusBarHelper(act);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar(act);
        }
        // Change status bar color
        sysBarHelper.setStatusBarTintEnabled(true);
        sysBarHelper.setStatusBarTintResource(colorResId);
    }
}
