/*
 * Shows short text messages in a custom toast layout through a single shared instance. Both show
 * methods cancel the previous toast and reuse one inflated view and text field, created on first
 * use. Each picks a short duration for text under 15 characters and a long one otherwise.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavo.baselibrary.R;

public class ToastUtils {
    //使用单例生成请求对象
    private static volatile ToastUtils instance;
    /**
     * Holds the toast currently on screen, so the next show call or cancelToast can dismiss it.
     */
    private Toast toast = null;
    //这是自定义Toast布局里面的文本框
    private TextView textView;
    /**
     * Inflated once against the application context and reused by every later toast.
     */
    private View toastView;

    //私有化构造方法
    private ToastUtils() {

    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            //保证异步处理安全操作
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast=null;
        }
    }

    public void showToastRes(Context context, int resID) {
        if (context != null) {
            // The string resource is resolved with the caller's context before being handed to
            // showToast.
            String text = context.getResources().getString(resID);
            showToast(context, text);
        }
    }

    /**
     * The gravity is passed on to showToastDuration.
     */
    public void showToastResDuration(Context context, int resID, int gravity) {
        if (context != null) {
            String text = context.getResources().getString(resID);
            showToastDuration(context, text, gravity);
        }
    }

    public void showToast(Context context, String text) {
        if (context != null) {
            // The application context is used so that the cached view and the toast do not hold on
            // to the caller's activity.
            final Context applicationCtx = context.getApplicationContext();
            // Cancelling first keeps only one toast on screen, so rapid calls replace the message
            // instead of queueing several.
            cancelToast();
            if (toastView == null) {
                LayoutInflater inflater = LayoutInflater.from(applicationCtx);
                //这里的R.layout.view_toast是Toast的自定义布局
                toastView = inflater.inflate(R.layout.view_toast, null);
                //R.id.text_toast是Toast自定义布局的文本框ID
                textView = toastView.findViewById(R.id.text_toast);
            }
            textView.setText(text);
            //新建一个Toast提示
            toast = new Toast(applicationCtx);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            //Toast 显示的时长
            if (text.length() < 15) {

                // Text of 0 to 14 characters shows briefly. Text of 15 or more characters, such as
                // a 20-character message, falls to a later branch and shows long.
                toast.setDuration(Toast.LENGTH_SHORT);
            } else if (text.length() > 30) {

                toast.setDuration(Toast.LENGTH_LONG);
            } else {

                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public void showToastDuration(Context context, String text, int gravity) {
        if (context != null) {
            final Context applicationCtx = context.getApplicationContext();
            cancelToast();
            if (toastView == null) {
                LayoutInflater inflater = LayoutInflater.from(applicationCtx);
                //这里的R.layout.view_toast是Toast的自定义布局
                toastView = inflater.inflate(R.layout.view_toast, null);
                //R.id.text_toast是Toast自定义布局的文本框ID
                textView = (TextView) toastView.findViewById(R.id.text_toast);
            }
            textView.setText(text);
            //新建一个Toast提示
            toast = new Toast(applicationCtx);
            // Only Gravity.CENTER is applied here, and any other value leaves the toast at its
            // default position.
            if (gravity == Gravity.CENTER) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(toastView);
            //Toast 显示的时长
            if (text.length() < 15) {

                toast.setDuration(Toast.LENGTH_SHORT);
            } else if (text.length() > 30) {

                toast.setDuration(Toast.LENGTH_LONG);
            } else {

                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }
}
