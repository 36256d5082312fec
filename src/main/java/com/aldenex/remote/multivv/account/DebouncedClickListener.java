package com.aldenex.remote.multivv.account;

import android.view.View;

/**
 * Drops clicks that come within 1000 ms of the last accepted one; the very first click always
 * passes.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        // ignore clicks that follow the previous accepted one within a second
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }


    public abstract void onSingleClick(View v);

}
