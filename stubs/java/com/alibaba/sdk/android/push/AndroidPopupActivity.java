// Stand-in for the third-party cloud push SDK (not obtainable): an activity that a vendor system
// notification opens. Without vendor channels no notification opens it, so onSysNoticeOpened is
// never called.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
