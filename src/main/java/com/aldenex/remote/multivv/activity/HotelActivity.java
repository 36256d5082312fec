/*
 * Shows a fixed, dialog-style screen that can only be left by its exit button, which closes the
 * whole app.
 */
package com.aldenex.remote.multivv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.aldenex.remote.multivv.R;

/**
 *  hotel version
 */
public class HotelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Window width is the screen width less 24 pixels.
        lp.width = dm.widthPixels - 24;
        getWindow().setAttributes(lp);
        findViewById(R.id.hotel_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                // After finishAffinity closes the task's activities, System.exit ends the process.
                System.exit(0);
            }
        });

        // Together with the empty onBackPressed, this stops outside touches and the back key from
        // dismissing the screen.
        setFinishOnTouchOutside(false);
    }


    @Override
    public void onBackPressed() {

    }
}
