/*
 * One screen serves two documents, chosen once in initView from the launching intent. The policy
 * text is four string resources joined by blank lines, while the terms are a single resource.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;

/**
 * Shows the privacy policy when the extra is_privacy_policy is true, otherwise the terms of
 * service.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privacy);
        TextView titleText = findViewById(R.id.tv_privacy_title);
        TextView contentText = findViewById(R.id.tv_privacy_content);
        findViewById(R.id.iv_privacy_back).setOnClickListener(v -> finish());
        // A missing extra counts as false, so a caller that passes nothing gets the terms of
        // service.
        if (getIntent().getBooleanExtra("is_privacy_policy", false)) {
            titleText.setText(R.string.vidaa_privacy_policy);
            contentText.setText(getString(R.string.privacy_one) + "\n\n" + getString(R.string.privacy_two)
                    + "\n\n" + getString(R.string.privacy_three) + "\n\n" + getString(R.string.privacy_four));
        } else {
            titleText.setText(R.string.terms_of_service);
            contentText.setText(R.string.terms_of_service_content);
        }
    }
}
