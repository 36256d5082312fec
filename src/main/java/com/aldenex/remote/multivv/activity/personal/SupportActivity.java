/*
 * Builds the support text from four string resources separated by blank lines. The site button
 * hands the opening to Navigator.openSupportSite, with this activity as the context; back just
 * finishes.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;

/**
 * The support screen: the support information, and a button that opens the help site.
 */
public class SupportActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_support);
        TextView contentText = findViewById(R.id.tv_support_content);
        contentText.setText(getString(R.string.u6_support_1) + "\n\n" + getString(R.string.u6_support_2)
                + "\n\n" + getString(R.string.u6_support_3) + "\n\n" + getString(R.string.u6_support_4));
        findViewById(R.id.iv_support_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_support_site).setOnClickListener(v -> Navigator.openSupportSite(this));
    }
}
