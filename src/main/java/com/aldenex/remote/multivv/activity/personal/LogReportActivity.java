/*
 * Shows three help paragraphs joined by blank lines, and records the user's yes or no before
 * closing. The back button closes without writing, so an earlier answer, or no answer, stays in
 * place.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.widget.TextView;

import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;

/**
 * Asks for consent to send usage logs. The answer is stored under "log_report", which the report
 * logger reads before it sends anything.
 */
public class LogReportActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_log_report);
        TextView contentText = findViewById(R.id.tv_log_content);
        contentText.setText(getString(R.string.log_help_1) + "\n\n" + getString(R.string.log_help_2)
                + "\n\n" + getString(R.string.log_help_3));
        findViewById(R.id.iv_log_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_log_agree).setOnClickListener(v -> answer(true));
        findViewById(R.id.btn_log_disagree).setOnClickListener(v -> answer(false));
    }

    /**
     * Both buttons go through here, so the stored value always matches the last button pressed.
     */
    private void answer(boolean agreed) {
        SpUtils.putBoolean(this, "log_report", agreed);
        finish();
    }
}
