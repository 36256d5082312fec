package com.dyneti.android.dyscan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the DyScan card scanner screen (outside code): it scans nothing and closes at once
 * as cancelled, with no card in the result.
 */
public class DyScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
