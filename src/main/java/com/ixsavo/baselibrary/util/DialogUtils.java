/*
 * Shows and dismisses one shared loading dialog held in a static field, and creates AlertDialog
 * builders from string resources. Each show call dismisses the previous loading dialog first, so
 * at most one is tracked at a time.
 */
package com.ixsavo.baselibrary.util;

import android.app.AlertDialog;
import android.content.Context;

import com.ixsavo.baselibrary.view.LoadingDialog;

public class DialogUtils {

    static LoadingDialog loadingDialog;

    public static void dismissDialog() {
        if (loadingDialog != null) {
            try {
                // Any exception from dismiss is ignored and the reference is still cleared, so the
                // next show starts fresh.
                loadingDialog.dismiss();
            } catch (Exception e) {

            }

            loadingDialog = null;
        }
    }

    public static AlertDialog.Builder createMessageBuilder(Context mContext, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A message id of 0 means no message is set.
        if (message != 0)
            builder.setMessage(message);
        return builder;
    }

    public static AlertDialog.Builder createTitledBuilder(Context mContext, int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Here the title id is always applied; only the message can be skipped by passing 0.
        builder.setTitle(title);
        if (message != 0)
            builder.setMessage(message);
        return builder;
    }

    public static void showLoading(Context mContext) {
        if (mContext == null){
            return;
        }
        dismissDialog();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage("");
        loadingDialog.show();
    }
    public static void showLoadingWithText(Context mContext, String text) {
        if (mContext == null){
            return;
        }
        dismissDialog();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }
}
