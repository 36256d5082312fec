/*
 * Shows styled Material snackbars on an Activity's content view, each with a leading icon chosen
 * by SnackbarType and a trailing close button that dismisses it. showSnackbar makes the bar,
 * clears its background and padding, adds 16 dp margins, inserts the two image views into the
 * bar's inner LinearLayout, then applies a drawable background after the first layout pass. One
 * lazily created instance from getInstance serves showWarn, showError and showNormal, which share
 * one duration.
 */
package com.ixsavo.baselibrary.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixsavo.baselibrary.R;

public class SnackbarUtils {
    /**
     * Milliseconds for the three show helpers; setDuration takes a positive value as a custom time
     * in milliseconds.
     */
    private int defaultDuration = 3500;
    /**
     * The inflated layout's root must be an ImageView or the cast fails; the icon is 24 dp square
     * with 3 dp before and 16 dp after it, and index must not exceed the inner layout's child
     * count.
     */
    public static void addCloseButton(final Snackbar snackbar, int iconType, int index) {
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater layoutInflater = LayoutInflater.from(snackbar.getView().getContext());
        ImageView action = (ImageView) layoutInflater.inflate(iconType, null);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        action.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.height = DpUtils.dp2px(snackbar.getView().getContext(), 24.0F);
        p2.width = DpUtils.dp2px(snackbar.getView().getContext(), 24.0F);
        p2.setMargins(DpUtils.dp2px(snackbar.getView().getContext(), 3.0F), 0,
                DpUtils.dp2px(snackbar.getView().getContext(), 16.0F), 0);
        p2.gravity = Gravity.CENTER_VERTICAL;
        // Child 0 of the snackbar view is its content layout, a LinearLayout, which receives the
        // icon.
        LinearLayout layout = (LinearLayout) snackbarLayout.getChildAt(0);
        layout.addView(action, index, p2);
    }

    /**
     * Same placement as addCloseButton but with no click handler and the 16 dp margin on the
     * leading side; the layout follows snackbarType, starting from the normal one.
     */
    public static void addTypedButton(final Snackbar snackbar, SnackbarType snackbarType, int index) {
        int iconType = R.layout.u6_snack_bar_button_layout;
        switch (snackbarType) {
            case TYPE_NORMAL:
                iconType = R.layout.u6_snack_bar_button_layout;
                break;
            case TYPE_WARN:
                iconType = R.layout.u6_snack_bar_button_layout_warn;
                break;
            case TYPE_ERROR:
                iconType = R.layout.u6_snack_bar_button_layout_error;
                break;
        }
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        LayoutInflater layoutInflater = LayoutInflater.from(snackbar.getView().getContext());
        ImageView action = (ImageView) layoutInflater.inflate(iconType, null);
        action.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.height = DpUtils.dp2px(snackbar.getView().getContext(), 24.0F);
        p2.width = DpUtils.dp2px(snackbar.getView().getContext(), 24.0F);
        p2.setMargins(DpUtils.dp2px(snackbar.getView().getContext(), 16.0F), 0,
                DpUtils.dp2px(snackbar.getView().getContext(), 3.0F), 0);
        p2.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout layout = (LinearLayout) snackbarLayout.getChildAt(0);
        layout.addView(action, index, p2);
    }

    public enum SnackbarType {
        TYPE_NORMAL,
        TYPE_WARN,
        TYPE_ERROR,
    }

    public static SnackbarUtils getInstance() {
        // The class lock makes concurrent first calls create a single instance.
        synchronized (SnackbarUtils.class) {
            if (instance == null)
                instance = new SnackbarUtils();
        }
        return instance;
    }

    private static volatile SnackbarUtils instance = null;

    private SnackbarUtils() {
    }


    public void showSnackbar(final Activity ac, String msgString, SnackbarType type, int showLength) {
        // Only logs when ac is null and quietly returns when it has no content view; the bar
        // anchors on the first child of android.R.id.content.
        if (ac == null) {
            Logger.logError("showNoAvailableNetworkSnackBar: 没有找到显示SnackBar的 ViewGroup");
            return;
        }
        ViewGroup viewGroup = ac.findViewById(android.R.id.content);
        if (viewGroup == null) return;
        final Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), msgString, Snackbar.LENGTH_LONG);
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // The bar stays transparent until the layout listener below sets its visible background.
        snackbarLayout.setBackgroundResource(R.color.trans);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(DpUtils.dp2px(ac.getApplicationContext(), 16.0F),
                DpUtils.dp2px(ac.getApplicationContext(), 16.0F),
                DpUtils.dp2px(ac.getApplicationContext(), 16.0F),
                DpUtils.dp2px(ac.getApplicationContext(), 16.0F));
        snackbarLayout.setLayoutParams(params);
        snackbarLayout.setPadding(0, 0, 0, 0);
        // Replaces the LENGTH_LONG passed to make with showLength.
        snackbar.setDuration(showLength);
        addTypedButton(snackbar, type, 0);

        // snackbar_text is the Material message view; it is centred with font and view padding
        // removed.
        final TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        mainTextView.setIncludeFontPadding(false);
        mainTextView.setPadding(0, 0, 0, 0);
        mainTextView.setGravity(Gravity.CENTER);
        // Index 2 counts the type icon already inserted at index 0, so this call must stay after
        // addTypedButton.
        addCloseButton(snackbar, R.layout.u6_snack_bar_button_layout_close, 2);
        final SnackbarContentLayout snackBarContentLayout = (SnackbarContentLayout) snackbarLayout.getChildAt(0);
        snackBarContentLayout.setBackgroundResource(R.color.trans);
        snackbar.show();
        snackBarContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后再设置背景,只执行一次
                snackbarLayout.setBackgroundResource(R.drawable.u6_btn_no_stroke_bg);
                snackBarContentLayout.setPadding(0, 0, 0, 0);
                snackBarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void showWarn(Activity activity, String msg) {
        showSnackbar(activity, msg, SnackbarType.TYPE_WARN, defaultDuration);
    }


    public void showError(Activity activity, String msg) {
        showSnackbar(activity, msg, SnackbarType.TYPE_ERROR, defaultDuration);
    }

    public void showNormal(Activity activity, String str) {
        showSnackbar(activity, str, SnackbarType.TYPE_NORMAL, defaultDuration);
    }
}
